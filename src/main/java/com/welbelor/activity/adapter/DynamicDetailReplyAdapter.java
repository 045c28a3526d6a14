/*
 * Binds DynamicReply entries to list rows and attaches the row interactions: taps on the avatar
 * and user name, a clickable span over a quoted name, and taps and long presses on the reply and
 * on the quoted reply. The constructor keeps the Context, the caller's list and a Handler. Every
 * listener or span is a static nested class holding the adapter plus the reply or row position it
 * was created for. Each reply tap listener nests an HHAlert selection callback that takes that
 * listener and a position. Each long-press listener nests a DialogInterface callback that takes
 * that listener and a reply.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.model.dynamic.DynamicReply;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;

public class DynamicDetailReplyAdapter extends BaseAdapter {

    static {
        // Runs once, at class initialization, passing a fixed int array to fixHelper.fixfunc; each
        // nested class here does the same with its own array.
        fixHelper.fixfunc(new int[]{8771, 8772, 8773, 8774, 8775});
    }

    Context mContext;
    DisplayImageOptions options;
    private boolean mISText;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so the caller's later additions or removals change what getCount and
     * getView see; notifyDataSetChanged must follow any such change.
     */
    private ArrayList<DynamicReply> mList;
    /**
     * Handler from the caller, kept for the row callbacks; messages sent through it are delivered
     * on the thread of the Looper it was created with.
     */
    private Handler mHandler;

    public DynamicDetailReplyAdapter(Context context, ArrayList<DynamicReply> list, Handler mHandler) {
        mContext = context;
        mList = list;
        this.mHandler = mHandler;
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
     * Non-static inner class holding one row's child views, so each holder also references the
     * adapter.
     */
    private final class ViewHolder {
        private TextView username;
        private TextView time;
        private TextView text;
        private ImageView iv_line,iv_line2;

        private ImageView userImg;
    }

    static class AvatarClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{4165, 4166});
        }

        private DynamicReply rep;
        DynamicDetailReplyAdapter outer;

        AvatarClickListener(DynamicDetailReplyAdapter outer, DynamicReply rep) {
            this.outer = outer;
            this.rep = rep;
        }

        @Override
        public native void onClick(View view);
    }

    /**
     * ClickableSpan over the quoted name: updateDrawState sets how the spanned characters are
     * painted, and onClick fires only if the TextView has a movement method such as
     * LinkMovementMethod. It keeps the DynamicReply object, so it acts on that reply wherever the
     * reply moves in the list.
     */
    static class QuotedNameSpan extends ClickableSpan {

        static {
            fixHelper.fixfunc(new int[]{4219, 4220, 4221});
        }

        private DynamicReply rep;
        DynamicDetailReplyAdapter outer;

        QuotedNameSpan(DynamicDetailReplyAdapter outer, DynamicReply rep) {
            this.outer = outer;
            this.rep = rep;
        }

        @Override
        public native void updateDrawState(TextPaint ds);

        @Override
        public native void onClick(View view);
    }

    static class QuotedReplyClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{4297, 4298});
        }

        /**
         * Row index copied when the listener is made, not a reply reference; if the list shrinks
         * from 5 to 3 items before the tap, a stored 4 points past the end.
         */
        private int position;
        DynamicDetailReplyAdapter outer;

        QuotedReplyClickListener(DynamicDetailReplyAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public native void onClick(View view);

        /**
         * HHAlert selection callback created with a QuotedReplyClickListener and the row position that
         * listener carries.
         */
        static class QuotedReplyDeleteListener implements HHAlert.OnAlertSelectId {

            static {
                fixHelper.fixfunc(new int[]{7189, 7190});
            }

            private int position;
            QuotedReplyClickListener outer;

            QuotedReplyDeleteListener(QuotedReplyClickListener outer, int position) {
                this.outer = outer;
                this.position = position;
            }

            @Override
            public native void onClick(int whichButton);
        }
    }

    /**
     * onLongClick returns whether the press was consumed; returning true keeps the framework from
     * also treating the release as a click.
     */
    static class QuotedReplyLongClickListener implements View.OnLongClickListener {

        static {
            fixHelper.fixfunc(new int[]{4309, 4310});
        }

        private DynamicReply rep;
        DynamicDetailReplyAdapter outer;

        QuotedReplyLongClickListener(DynamicDetailReplyAdapter outer, DynamicReply rep) {
            this.outer = outer;
            this.rep = rep;
        }

        @Override
        public native boolean onLongClick(View v);

        /**
         * Receives the same DynamicReply object as the long-press listener that created it, so the
         * dialog choice applies to the reply that was pressed.
         */
        static class QuotedReplyCopyListener implements DialogInterface.OnClickListener {

            static {
                fixHelper.fixfunc(new int[]{11328, 11329});
            }

            private DynamicReply rep;
            QuotedReplyLongClickListener outer;

            QuotedReplyCopyListener(QuotedReplyLongClickListener outer, DynamicReply rep) {
                this.outer = outer;
                this.rep = rep;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);
        }
    }

    /**
     * Keyed by row position, like QuotedReplyClickListener, so the same index caveat applies if
     * the list changes before the tap.
     */
    static class ReplyClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{4969, 4970});
        }

        private int position;
        DynamicDetailReplyAdapter outer;

        ReplyClickListener(DynamicDetailReplyAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public native void onClick(View view);

        /**
         * HHAlert selection callback built with a ReplyClickListener and the row position that
         * listener holds.
         */
        static class ReplyDeleteListener implements HHAlert.OnAlertSelectId {

            static {
                fixHelper.fixfunc(new int[]{10510, 10511});
            }

            private int position;
            ReplyClickListener outer;

            ReplyDeleteListener(ReplyClickListener outer, int position) {
                this.outer = outer;
                this.position = position;
            }

            @Override
            public native void onClick(int whichButton);
        }
    }

    /**
     * Holds the reply object itself, not its index, so changes to the list's order don't change
     * which reply a long press refers to.
     */
    static class ReplyLongClickListener implements View.OnLongClickListener {

        static {
            fixHelper.fixfunc(new int[]{4936, 4937});
        }

        private DynamicReply rep;
        DynamicDetailReplyAdapter outer;

        ReplyLongClickListener(DynamicDetailReplyAdapter outer, DynamicReply rep) {
            this.outer = outer;
            this.rep = rep;
        }

        @Override
        public native boolean onLongClick(View v);

        /**
         * Dialog callback carrying the reply given with its ReplyLongClickListener. Which is a
         * DialogInterface button constant or list index.
         */
        static class ReplyCopyListener implements DialogInterface.OnClickListener {

            static {
                fixHelper.fixfunc(new int[]{7872, 7873});
            }

            private DynamicReply rep;
            ReplyLongClickListener outer;

            ReplyCopyListener(ReplyLongClickListener outer, DynamicReply rep) {
                this.outer = outer;
                this.rep = rep;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);
        }
    }

    /**
     * Holds the adapter and the reply whose user name was tapped; onClick receives the tapped
     * View.
     */
    static class UserNameClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{5033, 5034});
        }

        private DynamicReply rep;
        DynamicDetailReplyAdapter outer;

        UserNameClickListener(DynamicDetailReplyAdapter outer, DynamicReply rep) {
            this.outer = outer;
            this.rep = rep;
        }

        @Override
        public native void onClick(View view);
    }
}
