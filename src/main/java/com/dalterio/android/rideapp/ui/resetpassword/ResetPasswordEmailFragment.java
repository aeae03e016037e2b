/*
 * Collects the address for a password reset and hands it to the host activity, which onAttach
 * requires to implement OnFragmentInteractionListener. onViewCreated optionally prefills the
 * field, then wires three paths. Each edit calls onChangedResetPasswordEmailFragmentText. The
 * keyboard's Next or Done action and the next button both call
 * onClickResetPasswordEmailFragmentNext with the current text. onResume returns focus to the field
 * each time the fragment comes back to the foreground. onDetach clears the listener.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.utils.SpannableUtil;

/**
 * The email step of the reset flow. It can be prefilled with the address typed at sign-in and
 * leaves validation to the host activity.
 */
public class ResetPasswordEmailFragment extends BaseFragment {

    private static final String ARG_EMAIL = "email";

    /**
     * Kept as a field because the button's click handler and onResume read it after onViewCreated
     * returns.
     */
    private EditText emailEditText;
    private OnFragmentInteractionListener listener;

    /**
     * email may be null; onViewCreated then leaves the field with whatever the layout gives it.
     */
    public static ResetPasswordEmailFragment newInstance(String email) {
        ResetPasswordEmailFragment fragment = new ResetPasswordEmailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.reset_password_email_copy_textview)).setText(
                SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.reset_password_email_copy));

        emailEditText = (EditText) view.findViewById(R.id.reset_password_email_edittext);
        // Prefilled before the watcher is added, so the prefill does not count as an edit.
        String email = getArguments().getString(ARG_EMAIL);
        if (email != null) {
            emailEditText.setText(email);
        }
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both actions submit, so the step works whichever action the keyboard shows. v is
                // the field itself, so the text sent matches what the button sends.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    listener.onClickResetPasswordEmailFragmentNext(v.getText().toString());
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not also run; any other action returns false and is left to the default.
                    return true;
                }
                return false;
            }
        });
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Carries no text, so the host learns only that the content changed; it receives
                // the address only on submit.
                listener.onChangedResetPasswordEmailFragmentText();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        view.findViewById(R.id.reset_password_email_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so a button press and a keyboard submit send the
                // same string for the same content.
                listener.onClickResetPasswordEmailFragmentNext(emailEditText.getText().toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // emailEditText is assigned in onViewCreated, which runs before onResume, so it is set
        // here.
        emailEditText.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails at attach time rather than at the first click or
        // keystroke.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null, so a callback arriving then would throw a
        // NullPointerException.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive its events.
     */
    public interface OnFragmentInteractionListener {
        void onClickResetPasswordEmailFragmentNext(String email);

        void onChangedResetPasswordEmailFragmentText();
    }
}
