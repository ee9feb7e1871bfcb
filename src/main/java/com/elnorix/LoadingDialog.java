/*
 * Builds a non-cancellable loading dialog from resources looked up by name at runtime, and moves a
 * percentage label along its progress bar. Builder.Create inflates the layout, stores the message,
 * bar and label views in builder fields, and fixes the bar's maximum at 100. setProgress then
 * updates the bar and posts the value to the builder's Handler, whose handleMessage formats the
 * label text and repositions the label. Create must run before setProgress, because the view
 * fields are only assigned there.
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class LoadingDialog extends Dialog {


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{
        private Context context;
        private ProgressBar progressBar;
        private TextView messageView;
        private TextView percentView;
        /**
         * This uses the no-argument Handler constructor, so messages are handled on the thread
         * that built the Builder; label changes requested through setProgress take effect on that
         * thread.
         */
        public Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int progress = msg.arg1;
                int textWidth = 0;
                // The progress value from msg.arg1 is the format argument for the looked-up string
                // resource.
                String text = context.getString(ResourceUtil.getStringId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})),progress);
                percentView.setText(text);
                // An UNSPECIFIED spec lets the label report its natural width for the new text,
                // not a width limited by its parent.
                int spec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                percentView.measure(spec,spec);
                textWidth = percentView.getMeasuredWidth();

                spec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                percentView.measure(spec,spec);
                // The bar width comes from the bar's last measure pass, not from a new measure
                // here.
                int barWidth = progressBar.getMeasuredWidth();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) percentView.getLayoutParams();
                // Shift the percentage label along with the bar, keeping it inside the bar's width
                layoutParams.leftMargin = (int) (((double)progress/progressBar.getMax())*barWidth-((double)textWidth*progress/progressBar.getMax()));
                percentView.setLayoutParams(layoutParams);
            }
        };


        public Builder(Context context) {
            this.context = context;
        }
        /**
         * Each call creates a new dialog and rebinds the builder's view fields to it, so later
         * setProgress calls affect only the most recently created dialog.
         */
        public LoadingDialog Create(){
            LoadingDialog loadingDialog = new LoadingDialog(context,ResourceUtil.getStyleId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            View view = inflater.inflate(ResourceUtil.getLayoutId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})),null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            loadingDialog.addContentView(view, layoutParams);
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
            loadingDialog.setCancelable(false);//禁止取消
            loadingDialog.setCanceledOnTouchOutside(false);//点击外部不取消

            messageView = (TextView)loadingDialog.findViewById(ResourceUtil.getId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressBar = (ProgressBar)loadingDialog.findViewById(ResourceUtil.getId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            percentView = (TextView)loadingDialog.findViewById(ResourceUtil.getId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            // A maximum of 100 makes progress values percentages, and handleMessage divides by
            // this maximum when placing the label.
            progressBar.setMax(100);
            messageView.setText(context.getString(ResourceUtil.getStringId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

            return loadingDialog;
        }
        /**
         * 设置进度
         * @param progress 当前进度
         * @return 当前构建器
         */
        public Builder setProgress(int progress){
            // The bar changes at once on the calling thread; the label text and position follow
            // only when the handler processes the message.
            progressBar.setProgress(progress);
            Message msg = new Message();
            msg.arg1 = progress;
            handler.sendMessage(msg);
            return this;
        }

    }
}
