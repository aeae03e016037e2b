/*
 * Shows the new-password form of the reset flow, reusing the PasswordFragment base for the
 * password field and its change and submit hooks, and forwards both events to the host activity.
 * The host is captured in onAttach and cleared in onDetach, so events reach it only while
 * attached. Focus goes to the password field when the view is created and again on each resume.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.onboarding.signup.PasswordFragment;
import com.dalterio.android.rideapp.utils.SpannableUtil;

public class ResetPasswordPasswordFragment extends PasswordFragment {

    @Bind(R.id.password_copy_textview)
    TextView passwordCopyTextView;

    private OnFragmentInteractionListener listener;

    public static ResetPasswordPasswordFragment newInstance() {
        return new ResetPasswordPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Spannable passwordCopy = SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.reset_password_password_copy);
        passwordCopyTextView.setText(passwordCopy);
        passwordEditText.requestFocus();
    }

    @Override
    public void onPasswordChanged() {
        // Lets the host clear its banner as the user types; listener is only set between onAttach
        // and onDetach.
        listener.onChangedResetPasswordPasswordFragmentText();
    }

    @Override
    @OnClick(R.id.reset_password_password_done_button)
    public void onPasswordSubmitted() {
        // Sends the raw field text; the activity rejects it only when it is empty.
        listener.onClickResetPasswordPasswordFragmentDone(passwordEditText.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on resume so focus returns to the password field after the screen comes back.
        passwordEditText.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; otherwise attaching fails with a RuntimeException
        // naming the context.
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
        // Dropping the reference keeps the fragment from holding the activity after detach.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive its events.
     */
    public interface OnFragmentInteractionListener {
        void onClickResetPasswordPasswordFragmentDone(String password);

        void onChangedResetPasswordPasswordFragmentText();
    }
}
