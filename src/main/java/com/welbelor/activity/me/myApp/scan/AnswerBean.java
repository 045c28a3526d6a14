/*
 * Keeps one shared record of an answer-card scan: the input JSON string, an image directory, card
 * style id, number, paper and page numbers, origin and scale values, three OpenCV Mat images and
 * the phone type. getInstance creates the record on first use and then always returns it;
 * getAnswerBean only returns what is held, and setAnswerBean replaces or clears it. The getters
 * and setters have native bodies, bound in the static block.
 */
package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import org.opencv.core.Mat;

public class AnswerBean {
    private String inputJsonString;
    private String imageDir;
    private int answerCardStyleID;
    private String welbeLorNumber;
    private String paperNum;
    private int pageNum;
    private float leftTopOriginX;
    private float LeftTopOriginY;
    private float scaledX;
    private float scaledY;
    /**
     * The shared instance behind getInstance, getAnswerBean and setAnswerBean.
     */
    private static AnswerBean answerBean = null;
    private Mat perspectiveRGBImg;
    private Mat perspectiveBinaryImg;
    private Mat perspectiveGrayImg;
    private String phoneType;

    // Binds the native method bodies of this class
    static {
        fixHelper.fixfunc(new int[]{6054, 6055, 6056, 6057, 6058, 6059, 6060, 6061, 6062, 6063, 6064, 6065, 6066, 6067,
                6068, 6069, 6070, 6071, 6072, 6073, 6074, 6075, 6076, 6077, 6078, 6079, 6080, 6081, 6082});
    }

    /**
     * After setAnswerBean(null), the next call creates a fresh, empty record.
     */
    public static AnswerBean getInstance() {
        if (answerBean == null) {
            answerBean = new AnswerBean();
        }
        return answerBean;
    }

    /**
     * Returns null until getInstance or setAnswerBean has stored one.
     */
    public static AnswerBean getAnswerBean() {
        return answerBean;
    }

    public static void setAnswerBean(AnswerBean answerBean) {
        AnswerBean.answerBean = answerBean;
    }

    /**
     * Private, so new records come only from getInstance.
     */
    private AnswerBean() {

    }

    public native float getScaledX();
    public native float getScaledY();
    public native void setScaledX(float scaledX);
    public native void setScaledY(float scaledY);
    public native float getLeftTopOriginY();

    public native void setLeftTopOriginY(float leftTopOriginY);

    public native float getLeftTopOriginX();

    public native int getPageNum();
    public native void setPageNum(int pageNum);
    public native void setLeftTopOriginX(float leftTopOriginX);

    public native String getWelbeLorNumber();

    public native void setWelbeLorNumber(String welbeLorNumber) ;

    public native String getPaperNum();

    public native void setPaperNum(String paperNum) ;

    public native String getImageDir();

    public native void setImageDir(String imageDir);

    public native int getAnswerCardStyleID();

    public native void setAnswerCardStyleID(int answerCardStyleID);

    public native String getInputJsonString();

    public native void setInputJsonString(String inputJsonString);

    public native Mat getPerspectiveBinaryImg();

    public native void setPerspectiveBinaryImg(Mat perspectiveBinaryImg);

    public native Mat getPerspectiveRGBImg();

    public native void setPerspectiveRGBImg(Mat perspectiveRGBImg) ;

    public native String getPhoneType();

    public native void setPhoneType(String phoneType);

    public native void setPerspectiveGrayImg(Mat perspectiveGrayImg);

    public native Mat getPerspectiveGrayImg();
}
