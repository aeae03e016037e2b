package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.utils.SpannableUtil;

/**
 * Terms step. Sign-up shows it first; sign-in shows the migration form to users who still need
 * the migration tutorial. Agreeing is reported to the host, which moves on.
 */
public class UserAgreementFragment extends BaseFragment {

  private static final String ARG_MIGRATION = "migration";

  private OnFragmentInteractionListener listener;

  public static UserAgreementFragment newInstance() {
    return newInstance(false);
  }

  public static UserAgreementFragment newInstance(boolean migration) {
    UserAgreementFragment fragment = new UserAgreementFragment();
    Bundle args = new Bundle();
    args.putBoolean(ARG_MIGRATION, migration);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_agreement, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    boolean migration = getArguments().getBoolean(ARG_MIGRATION);

    // The migration form tells existing users that the terms changed; the copy is otherwise the
    // same screen.
    TextView copyTextView = (TextView) view.findViewById(R.id.user_agreement_copy_textview);
    copyTextView.setText(SpannableUtil.setUnderlineSpannedRevivalThin(getContext(),
        migration ? R.string.user_agreement_migration_copy : R.string.user_agreement_copy));

    view.findViewById(R.id.user_agreement_next_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClickUserAgreementFragmentNext();
      }
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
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
    listener = null;
  }

  /**
   * Implemented by the activities that show the agreement.
   */
  public interface OnFragmentInteractionListener {
    void onClickUserAgreementFragmentNext();
  }
}
