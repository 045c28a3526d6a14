/*
 * Chooses how a post's image URLs are shown by their count. One URL goes into a single ImageView,
 * exactly four fill a dedicated grid, and any other count fills the general grid, hiding whichever
 * grid is not used. The target views are static fields, so every call writes to the same views.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welbelor.R;
import com.welbelor.utils.common.ImageLoading;

/**
 * 
 * 与多张图片相关的帮助类
 * 
 */

public class EduAdapterHelp {
    protected LayoutInflater inflater;
    private static ImageView adapterImg;
    private static GridView gv_imgs;
    private static GridView gv_imgsfour;

    public static void loadImage(Context context, View layout_one, View layout_two, String str[]) {
        // For a single image, the original URL is stored as the view's tag while the small-size
        // URL loads; an empty small URL shows the transparent drawable instead.
        if (str.length == 1) {
            adapterImg.setTag(str[0]);
            if (!TextUtils.isEmpty(ImageLoading.getSmallUserFaceUrl(str[0]))) {
                ImageLoading.display(ImageLoading.getSmallUserFaceUrl(str[0]), adapterImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The loaded bitmap is applied to the static view rather than to the
                            // callback's view parameter.
                            adapterImg.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }else{
                adapterImg.setImageResource(R.drawable.transparent);
            }
            
        } else if (str.length == 4) {
            // Example: four URLs show gv_imgsfour and hide gv_imgs, while two or five do the
            // reverse; an empty array also takes the last branch.
            gv_imgs.setVisibility(View.GONE);
            gv_imgsfour.setVisibility(View.VISIBLE);
            EduGridViewImgAdapter eduGv = new EduGridViewImgAdapter(context, str);
            gv_imgsfour.setAdapter(eduGv);
        } else {
            gv_imgs.setVisibility(View.VISIBLE);
            gv_imgsfour.setVisibility(View.GONE);
            EduGridViewImgAdapter eduGv = new EduGridViewImgAdapter(context, str);
            gv_imgs.setAdapter(eduGv);
        }
    }
}
