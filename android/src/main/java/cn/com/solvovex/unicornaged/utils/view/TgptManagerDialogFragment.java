/*
 * Builds a dialog fragment with one text box, prefilled from the fragment arguments. getInstance
 * stores the text and onCreateDialog creates the EditText and the AlertDialog. Once the dialog is
 * shown, a show listener wires the confirm button so each click passes the trimmed text to the
 * listener set through setOnClickListener and leaves the dialog open. The cancel button dismisses
 * the fragment.
 */
package cn.com.solvovex.unicornaged.utils.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The reviewer's dialog: a text box for the opinion (prefilled with the given text) and a confirm
 * button that hands the text to the listener; the caller dismisses it.
 */
public class TgptManagerDialogFragment extends DialogFragment {
    /**
     * Bundle key under which getInstance stores the prefilled text and onCreateDialog reads it
     * back.
     */
    private static final String ARG_TEXT = "text";
    /**
     * May stay null, in which case confirm clicks do nothing.
     */
    private OnClickListener onClickListener;
    private EditText editText;

    /**
     * The text travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static TgptManagerDialogFragment getInstance(String text) {
        TgptManagerDialogFragment fragment = new TgptManagerDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        editText = new EditText(requireContext());
        // Missing arguments give an empty box, and so does a null text, because getString with a
        // default also returns the default for a null value.
        editText.setText(getArguments() == null ? "" : getArguments().getString(ARG_TEXT, ""));
        editText.setHint("请输入审核意见");
        // The positive button gets no listener here because AlertDialog's own handler would
        // dismiss the dialog after the click. Its view listener is replaced in onShow, the first
        // point at which getButton returns the button.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("审核意见")
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismiss();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        if (onClickListener != null) {
                            // The text is trimmed, so "  ok " reaches the listener as "ok", and
                            // blanks alone arrive as "".
                            onClickListener.onClick(editText.getText().toString().trim());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public interface OnClickListener {
        void onClick(String text);
    }
}
