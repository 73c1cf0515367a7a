/*
 * Bottom-anchored dialog for typing a comment or a reply. On send, the text must be non-blank and
 * at most 100 characters; it is then passed to the ISendListener registered through
 * setOnCheckedListener, and the dialog is dismissed. When type is 1, the title shows the reply
 * target's name from infoBean. The dialog is not cancelable, and the edit text's key listener
 * closes it on back.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.TipToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentDialog extends DialogFragment {

    private Context mContext;
    private Button comm_bt;
    private EditText etConetent;
    private RelativeLayout pop_layout;
    private View mLayout;
    /**
     * 布局加载者
     */
    private LayoutInflater mInflater;
    private ISendListener sendfListener;
    private ScrollView sl_comm_bot;
    private TextView tvTitle;
    /**
     * 是否是回复
     */
    private int type = 0;
    private EditText comm_et;

    private CommentInfoBean infoBean;

    public CommentDialog() {
    }

    /**
     * These values live only in fields. The no-arg constructor leaves type at 0, so no reply title
     * is set.
     */
    public CommentDialog(int type, CommentInfoBean infoBean) {
        this.type = type;
        this.infoBean = infoBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so taps outside and the dialog's own back handling do not close it. The
        // key listener on etConetent dismisses on back instead.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    private void autoFocus() {
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden. It is called after etConetent
        // requests focus, so typing goes into that field.
        inputMgr.toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.alert_dialog_return, container);

        pop_layout = (RelativeLayout) mLayout.findViewById(R.id.pop_layout);
        WindowManager windowManager = getDialog().getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        ViewGroup.LayoutParams params = pop_layout.getLayoutParams();
        // Width is 90 percent of the display, e.g. 1080 px gives 972 px. Height is a fixed 160 dp
        // converted to pixels.
        params.width = (int) (display.getWidth() * 0.9);
        params.height = DensityUtils.dp2px(getActivity(), 160);
        pop_layout.setLayoutParams(params);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // An empty ColorDrawable makes the window background transparent, leaving only the layout
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        etConetent = (EditText) mLayout.findViewById(R.id.pop_et_return_content);
        etConetent.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        autoFocus();
        // Must come after etConetent is assigned, because findView attaches listeners to it.
        findView(mLayout);
        return mLayout;
    }

    private void findView(View menuView) {
        TextView tvCancle = (TextView) menuView.findViewById(R.id.pop_tv_return_cancle);
        tvTitle = (TextView) menuView.findViewById(R.id.pop_tv_return_title);
        // tvTitle was assigned just above, which setTitle needs. infoBean must be non-null when
        // type is 1.
        if (type == 1) {
            setTitle("回复: " + infoBean.getToUserName());
        }

        // Consumes every touch on the root view, so touches do not pass to anything behind the
        // dialog.
        menuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final TextView pop_tv_return_send = (TextView) menuView.findViewById(R.id.pop_tv_return_send);
        pop_tv_return_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks blank content first, then raw length including spaces. Example: 101
                // characters shows the tip and keeps the dialog open.
                String messageContent = etConetent.getText().toString();
                if (TextUtil.isNullContent(messageContent)) {
                    MethodUtils.myToast(getActivity(), "评论的内容不能为空！");
                } else if (messageContent.length() > 100) {
                    TipToast.MakeText(getActivity(),true,"每次只能输入100个字哟~。~",R.color.extra_word, R.drawable.icon_mark_gantan).show();
                } else {
                    if (sendfListener != null) {
                        sendfListener.OnSendListener(messageContent);
                    }
                    // Dismisses even when no listener is registered, in which case the text is
                    // dropped.
                    dismiss();
                    KeyBoardUtils.closeKeybord(etConetent,getActivity());
                }
            }
        });

        etConetent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isEvent = false;
                // Matches both the key-down and key-up back events, and consumes each one.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    isEvent = true;
                }
                return isEvent;
            }
        });

        etConetent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // highlight the send button only when there is real content
                if (content.length() > 0 && !TextUtil.isNullContent(content)) {
                    pop_tv_return_send.setTextColor(getResources().getColor(R.color.title_bar_color));
                } else {
                    pop_tv_return_send.setTextColor(getResources().getColor(R.color.zi_hui_2));
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(etConetent, getActivity());
                dismiss();
            }
        });
    }

    /**
     * Replaces each tab, CR or LF with one space, so "a\r\nb" becomes "a  b". A null input gives
     * an empty string.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        }
        return dest;
    }

    /**
     * 设置对话框的确定事件监听
     */
    public void setOnCheckedListener(ISendListener sendfListener) {
        this.sendfListener = sendfListener;
    }

    /**
     * Works only after findView has assigned tvTitle, that is, once onCreateView has run.
     */
    public void setTitle(final String title) {
        tvTitle.setText(title);
    }

    public interface ISendListener {
        void OnSendListener(String content);
    }

    public interface DismissListener {
        void onDismissComplete(boolean isflag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
