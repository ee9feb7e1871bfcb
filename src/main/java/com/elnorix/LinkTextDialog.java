/*
 * Shows a titled, selectable text dialog in which every match of a pattern becomes a tappable
 * link. Title and content come from the constructor, or from defaults in the SDK settings when
 * they are null or empty. The constructor places the window near the top. onCreate inflates the
 * layout, then initViews binds the views, builds the link spans and wires the close button.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button closeButton;
    /**
     * Empty by default; a null or empty value falls back to the SDK settings text.
     */
    private String title;
    private String content;

    private Activity activity;

    public LinkTextDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity,   StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.activity = activity;
        this.title = "";
        this.content = "";

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度设置为屏幕

        lp.x = WindowManager.LayoutParams.FILL_PARENT;
        lp.y = (int) (d.getHeight() * 0.20); // 对话框出现在上方的位置
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Lets the one-argument constructor set up the window, then stores the texts that initViews
     * reads later.
     */
    public LinkTextDialog(Activity activity, String title, String content) {
        this(activity);
        this.title = title;
        this.content = content;
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(ResourceUtil.getId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        contentView = (TextView) this.findViewById(ResourceUtil.getId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton = (Button) this.findViewById(ResourceUtil.getId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        titleView.setText(title == null || title.equals("") ? SDKSettings.lb_title : title);
        contentView.setTextIsSelectable(true);
        contentView.setClickable(true);

        // Case-insensitive match; the pattern text is resolved at runtime.
        Pattern pattern = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Pattern.CASE_INSENSITIVE);
        // Here content still means the field, and the spannable below applies the same fallback,
        // so match offsets line up with the string being styled.
        Matcher matcher = pattern.matcher(content == null || content.equals("") ? SDKSettings.lb_content : content);

        String content = this.content == null || this.content.equals("") ? SDKSettings.lb_content : this.content;
        SpannableString spannableString = new SpannableString(content);

        // Each search starts at the end of the previous match, so matches never overlap. A
        // 20-character match ending at 50 gets a span from 30 to 50, and the next search begins at
        // 50.
        int start = 0;
        while (matcher.find(start)) {
            start = matcher.end();
            String url = matcher.group();
            spannableString.setSpan(new LinkSpan(url), start - url.length(), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        contentView.setText(spannableString);
        final LinkTextDialog dialog=LinkTextDialog.this;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only the close button can close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(activity,    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        initViews();
    }

    /**
     * Opens its URL with an intent built from the stored action and the parsed URI, and draws the
     * link underlined in a fixed color.
     */
    class LinkSpan extends ClickableSpan {
        private String url = "";

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(  StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uri);
            // Uses the outer dialog's context, which this inner class can reach.
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            ds.setColor(Color.parseColor(  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            ds.setUnderlineText(true);
        }
    }
}
