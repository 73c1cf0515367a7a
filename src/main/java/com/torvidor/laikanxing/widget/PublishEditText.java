/*
 * An EditText that records which text context-menu action was chosen (paste, copy, cut or select
 * all), and the text just before it. In reply mode (controlCommentType 1) it then checks the text
 * after a paste or cut and reports to a listener whether the text still begins with the earlier
 * topic, meaning the part before the first ":". onTextContextMenuItem stores the snapshot and the
 * action before calling super, so the text change that super causes reaches onTextChanged with the
 * action already set. The default mode is 2, which skips all topic checks.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.util.Constants;

public class PublishEditText extends EditText {

    /**
     * Only the value 1 enables the paste and cut topic checks in onTextChanged.
     */
    public int controlCommentType = 2;

    public Context mContext;

    /**
     * Holds the android menu id of the last recognized action, or -1 before any. It is not cleared
     * after handling, so later edits are routed by the same action until another menu action
     * replaces it.
     */
    public int operationIndex = -1;

    /**
     * Refreshed on every context-menu action, whatever the action is.
     */
    public String beforeOperationStr = Constants.EMPTY_STR;
    
    public TextMenuEditedControlInterface textMenuEditedControlInterface;
    
    public PublishEditText(Context context) {
        super(context);
        this.mContext = context;
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public int getControlCommentType() {
        return controlCommentType;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Taken before super runs, so it holds the text as it was before the paste or cut changes
        // it.
        beforeOperationStr = getText().toString();
        if (id == android.R.id.paste) {
            operationIndex = android.R.id.paste;
        } else if (id == android.R.id.copy) {
            operationIndex = android.R.id.copy;
        } else if (id == android.R.id.cut) {
            operationIndex = android.R.id.cut;
        } else if (id == android.R.id.selectAll) {
            operationIndex = android.R.id.selectAll;
        }
        // Ids other than the four listed leave operationIndex as it was.
        return super.onTextContextMenuItem(id);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (operationIndex == android.R.id.paste) {
            if (controlCommentType == 1) {
                // 回复
                String afterOperationStr = getText().toString();
                // Blank earlier text plus any pasted result counts as a fresh topic. For example,
                // before "  " and after "abc" sends (true, 0).
                if (beforeOperationStr != null && afterOperationStr != null && beforeOperationStr.trim().length() == 0
                                && afterOperationStr.length() > 0) {
                    // 没有，粘贴第一个string（topic）
                    textMenuEditedControlInterface.textMenuEditedControlCommentTopicType(true, 0);
                } else {
                    // Without ":" in the earlier text, the whole earlier text is taken as the topic. The
                    // listener must also be set before any reply-mode paste or cut.
                    String topicStr = beforeOperationStr.indexOf(":") == -1 ? beforeOperationStr : beforeOperationStr.substring(0, beforeOperationStr.indexOf(":"));
                    // If the text after the paste is blank, no callback is made.
                    if (afterOperationStr != null && afterOperationStr.trim().length() > 0) {
                        if (afterOperationStr.indexOf(":") == -1) {
                            // 粘贴后不含有":"
                            textMenuEditedControlInterface.textMenuEditedControlCommentTopicType(true, 0);
                        } else {
                            // Compares the part before the first ":" in each text. For example,
                            // before "Tom:hi" gives topic "Tom", and after "Tom:hi there" gives
                            // "Tom" too.
                            String comparisonStr = afterOperationStr.substring(0, afterOperationStr.indexOf(":"));
                            if (topicStr.equals(comparisonStr)) {
                            } else {
                            }
                        }
                    }
                }
            } 
        } else if (operationIndex == android.R.id.copy) {
        } else if (operationIndex == android.R.id.cut) {
            // Only reply mode reacts to a cut; a blank result after the cut makes no callback and
            // leaves the color alone.
            if (controlCommentType == 1) {
                String afterOperationStr = getText().toString();
                // Same topic rule for the earlier text. Unlike paste, blank earlier text is
                // not excluded first.
                String topicStr = beforeOperationStr.indexOf(":") == -1 ? beforeOperationStr : beforeOperationStr.substring(0, beforeOperationStr.indexOf(":"));
                if (afterOperationStr != null && afterOperationStr.trim().length() > 0) {
                    // Text color is set back to black whenever the cut leaves non-blank text.
                    this.setTextColor(mContext.getResources().getColor(R.color.black));
                    if (afterOperationStr.indexOf(":") == -1) {
                        // 剪切后不含有":"
                        textMenuEditedControlInterface.textMenuEditedControlCommentTopicType(true, 0);
                    }else{
                        // Example: before "Tom:hello" gives topic "Tom". Cutting "lo" leaves
                        // "Tom:hel", whose prefix is "Tom", so (false, 1) is sent. Cutting "m"
                        // leaves "To:hello", whose prefix is "To", so (true, 0) is sent.
                        String comparisonStr = afterOperationStr.substring(0, afterOperationStr.indexOf(":"));
                        if (topicStr.equals(comparisonStr)) {
                            // 剪切后含有":"且和topic内容相同
                            textMenuEditedControlInterface.textMenuEditedControlCommentTopicType(false, 1);
                        } else {
                            // 剪切后含有":"但和topic内容不相同
                            textMenuEditedControlInterface.textMenuEditedControlCommentTopicType(true, 0);
                        }
                    }
                }
            } 
        } else if (operationIndex == android.R.id.selectAll) {
        }
    }

    public void setControlCommentType(int controlCommentType) {
        this.controlCommentType = controlCommentType;
    }

    public void setTextMenuEditedControlInterface(TextMenuEditedControlInterface textMenuEditedControlInterface) {
        this.textMenuEditedControlInterface = textMenuEditedControlInterface;
    }

    /**
     * Callback for reply-mode edits. The code here passes only (true, 0) or (false, 1).
     */
    public interface TextMenuEditedControlInterface {

        void textMenuEditedControlCommentTopicType(boolean isTopic, int topicType);

    }
    
}
