/*
 * Adapts a list of DynamicReply entries to rows, each with an image and a comment text view. The
 * constructor keeps the Context, the list, a Handler and an ID string. The row interactions are
 * static nested classes that hold the adapter. Two ClickableSpans and a click listener carry a row
 * position. A long-press listener carries a content string. Each listener nests a dialog callback
 * created with the same value.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;
import com.welbelor.utils.widget.HHAlert;

import java.util.List;

public class DynamicReplyAapter  extends BaseAdapter {

    static {
        fixHelper.fixfunc(new int[]{9159, 9160, 9161, 9162, 9163});
    }

    Context mContext;
    /**
     * Static, so one value is shared by every instance in the process; it starts true, and a
     * change made through one adapter is seen by all.
     */
    public static boolean mISText=true;
    private LayoutInflater inflater;
    /**
     * Kept by reference; callers that change it must call notifyDataSetChanged.
     */
    private List<DynamicReply> mList;
    private Handler mHandler;
    private String classID;
    public DynamicReplyAapter(Context context,List<DynamicReply> list,Handler mHandler,String cID,int type) {
        mContext = context;
        mList = list;
        this.mHandler = mHandler;
        classID = cID;
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);

    /**
     * Inner class caching a row's image and comment text view.
     */
    private final class ViewHolder {
        protected ImageView imgrep;
        protected TextView tv_repcomment;
    }

    /**
     * Keyed by a string rather than a reply or position, so the long press works on text fixed
     * when the listener was created, whatever happens to the list later.
     */
    static class ContentLongClickListener implements View.OnLongClickListener {

        static {
            fixHelper.fixfunc(new int[]{15321, 15322});
        }

        private String content;
        DynamicReplyAapter outer;

        ContentLongClickListener(DynamicReplyAapter outer, String content) {
            this.outer = outer;
            this.content = content;
        }

        @Override
        public native boolean onLongClick(View v);

        /**
         * Dialog callback holding the content string passed down from the long-press listener
         * ContentLongClickListener.
         */
        static class ContentDialogListener implements DialogInterface.OnClickListener {

            static {
                fixHelper.fixfunc(new int[]{19550, 19551});
            }

            private String content;
            ContentLongClickListener outer;

            ContentDialogListener(ContentLongClickListener outer, String content) {
                this.outer = outer;
                this.content = content;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);
        }
    }

    /**
     * Span keyed by row position: updateDrawState styles the spanned text and onClick fires on tap
     * only when the TextView has a movement method such as LinkMovementMethod. A position of 2
     * stays 2 even if rows are later inserted above it.
     */
    static class ReplySpan extends ClickableSpan {

        static {
            fixHelper.fixfunc(new int[]{15373, 15374, 15375});
        }

        private int position;
        DynamicReplyAapter outer;

        ReplySpan(DynamicReplyAapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public native void updateDrawState(TextPaint ds);

        @Override
        public native void onClick(View view);
    }

    /**
     * Same shape as ReplySpan, with its own draw state and tap handling, and likewise keyed by row
     * index rather than by reply object.
     */
    static class SecondReplySpan extends ClickableSpan {

        static {
            fixHelper.fixfunc(new int[]{15432, 15433, 15434});
        }

        private int position;
        DynamicReplyAapter outer;

        SecondReplySpan(DynamicReplyAapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public native void updateDrawState(TextPaint ds);

        @Override
        public native void onClick(View view);
    }

    /**
     * Holds a copied row index; its nested HHAlert callback receives a position of its own when
     * created.
     */
    static class ReplyClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{15030, 15031});
        }

        private int position;
        DynamicReplyAapter outer;

        ReplyClickListener(DynamicReplyAapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public native void onClick(View view);

        /**
         * HHAlert selection callback created with a ReplyClickListener and the row position that
         * listener carries.
         */
        static class ReplyAlertListener implements HHAlert.OnAlertSelectId {

            static {
                fixHelper.fixfunc(new int[]{21873, 21874});
            }

            private int position;
            ReplyClickListener outer;

            ReplyAlertListener(ReplyClickListener outer, int position) {
                this.outer = outer;
                this.position = position;
            }

            @Override
            public native void onClick(int whichButton);
        }
    }
}
