package dk.dorvevo.app.ui.trip_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.ScrollFormBinding;
import app.ui.sheet.BaseDialogFragment;

/**
 * A message to the driver: a text field with the draft text as its hint, and a send button.
 * Written in Java so that callers reach its listener and draft both as properties and through
 * setters.
 */
public class CommentDialogFragment extends BaseDialogFragment {

    public interface CommentListener {
        void onCommentSubmitted(String message);
    }

    private CommentListener listener;
    private String draftText = "";
    private ScrollFormBinding binding;

    public CommentListener getListener() { return listener; }

    public void setListener(CommentListener listener) { this.listener = listener; }

    public String getDraftText() { return draftText; }

    public void setDraftText(String draftText) { this.draftText = draftText; }

    @Override
    public String getScreenName() { return "Contact Driver Screen"; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ScrollFormBinding.inflate(inflater, container, false);
        binding.editText.setHint(draftText);
        binding.submitButton.setOnClickListener(v -> {
            String message = String.valueOf(binding.editText.getText()).trim();
            if (!message.isEmpty() && listener != null) listener.onCommentSubmitted(message);
        });
        binding.image.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * Empties the field once the message is sent and closes the form.
     */
    public void clearInput() {
        if (binding != null) binding.editText.setText("");
        if (isAdded()) dismiss();
    }

    public void clearText() { clearInput(); }
}
