/*
 * Manages invitations. It builds a shareable Branch short link carrying the current user's invite
 * code. It parses an invite code out of incoming link data and keeps it in preferences. It fetches
 * or joins invitations through InvitationGateway, doing the work on the io scheduler and
 * delivering results on the main thread. The last invitation fetched by getInvitation(code,
 * callback) is cached in memory and read by hasInvitation and the ride id and channel getters. The
 * no-argument getInvitation uses the code saved by setInviteLinkData. joinInvitation needs a valid
 * session, and on success it reloads the current user instead of returning the join result.
 */
package com.dalterio.android.rideapp.data.managers;

import android.content.Context;

import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.entities.api.InvitationResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.InvitationGateway;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationManager {

  /**
   * These metadata keys are written by createInviteLink and "params" is read back by
   * setInviteLinkData, so both methods must keep using the same names.
   */
  private static final String KEY_BRANCH_INVITE_LINK_PARAMS = "params";
  private static final String KEY_BRANCH_INVITE_LINK_PATH = "path";
  private static final String PATH_INVITATION = "invitation";

  private static final String BRANCH_LINK_PROPERTIES_CHANNEL = "android";
  private static final String BRANCH_LINK_PROPERTIES_FEATURE = "sharing";
  /**
   * This Branch control parameter is set to the web redirect from getRideComInviteRedirect.
   */
  private static final String BRANCH_LINK_PROPERTIES_FALLBACK_URL_PARAM = "$fallback_url";
  private static final String RIDE_COM_REDIRECT_URL = "https://carpool.example/redirect/";

  private static final String KEY_BRANCH_INVITE_LINK_INVITE_CODE = "invite_code";

  private static final String RIDE_COM_REDIRECT_PATH = "join";

  private final Context context;
  private final BranchUniversalObject branchUniversalObject;

  private final SessionManager sessionManager;
  private final PreferenceHelper preferenceHelper;
  private final InvitationGateway invitationGateway;
  private final AccountManager accountManager;

  private InvitationResponse invitationResponse;

  public InvitationManager(Context context, BranchUniversalObject branchUniversalObject,
      SessionManager sessionManager,
      PreferenceHelper preferenceHelper, InvitationGateway invitationGateway,
      AccountManager accountManager) {
    this.context = context;
    this.branchUniversalObject = branchUniversalObject;
    this.sessionManager = sessionManager;
    this.preferenceHelper = preferenceHelper;
    this.invitationGateway = invitationGateway;
    this.accountManager = accountManager;
  }

  /**
   * The shared BranchUniversalObject is changed in place, so title, image and metadata stay as the
   * last call left them. The invite code appears twice: in the canonical identifier and as JSON
   * under "params". For code "abc" the identifier is "invitation/abc" and the params are
   * {"invite_code":"abc"}. The URL arrives later through the callback, not as a return value.
   */
  public void createInviteLink(final String title, final RideCallback<String> callback)
      throws IOException, JSONException {
    JSONObject inviteParams = new JSONObject();
    inviteParams.put(KEY_BRANCH_INVITE_LINK_INVITE_CODE, sessionManager.getCurrentUserInviteCode());

    branchUniversalObject
        .setCanonicalIdentifier(PATH_INVITATION + "/" + sessionManager.getCurrentUserInviteCode())
        .setTitle(title)
        .setContentImageUrl(sessionManager.getCurrentUserAvatarUrl())
        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
        .addContentMetadata(KEY_BRANCH_INVITE_LINK_PATH, PATH_INVITATION)
        .addContentMetadata(KEY_BRANCH_INVITE_LINK_PARAMS, inviteParams.toString());

    LinkProperties linkProperties = new LinkProperties().setChannel(
        BRANCH_LINK_PROPERTIES_CHANNEL)
        .setFeature(BRANCH_LINK_PROPERTIES_FEATURE)
        .addControlParameter(BRANCH_LINK_PROPERTIES_FALLBACK_URL_PARAM, getRideComInviteRedirect());

    // A Branch error is reduced to its message inside a RideError; otherwise the short URL is
    // handed to onSuccess.
    branchUniversalObject.generateShortUrl(context, linkProperties, (String url, BranchError error) -> {
      if (error != null) {
        callback.onError(new RideError(error.getMessage()));
      } else {
        callback.onSuccess(url);
      }
    });
  }

  /**
   * The stored code is cleared first. If "params" is missing, get() throws and the old code is
   * already gone. "params" may arrive as a JSON object or as a string of escaped JSON. In the
   * string case every backslash is removed before parsing, so {\"invite_code\":\"abc\"} becomes
   * {"invite_code":"abc"}. Any other type leaves the code null, and a missing invite_code key
   * gives an empty string.
   */
  public void setInviteLinkData(JSONObject linkData) throws JSONException {
    clearInviteLinkData();

    Object rawParams = linkData.get(KEY_BRANCH_INVITE_LINK_PARAMS);
    JSONObject params = null;
    if (rawParams instanceof String) {
      params = new JSONObject(linkData.optString(KEY_BRANCH_INVITE_LINK_PARAMS).replace("\\", ""));
    } else if (rawParams instanceof JSONObject) {
      params = linkData.optJSONObject(KEY_BRANCH_INVITE_LINK_PARAMS);
    }

    String inviteCode =
        params != null ? params.optString(KEY_BRANCH_INVITE_LINK_INVITE_CODE) : null;
    preferenceHelper.setInviteLinkCode(inviteCode);
  }

  public void clearInviteLinkData() {
    preferenceHelper.clearInviteLinkCode();
  }

  public String getInviteLinkCode() {
    return preferenceHelper.getInviteLinkCode();
  }

  /**
   * With invite code "abc" the result is the redirect base followed by "?path=join&invite=abc".
   */
  public String getRideComInviteRedirect() {
    String inviteCode = sessionManager.getCurrentUserInviteCode();
    return String.format("%s?path=%s&invite=%s", RIDE_COM_REDIRECT_URL, RIDE_COM_REDIRECT_PATH,
        inviteCode);
  }

  public boolean hasInvitation() {
    return invitationResponse != null;
  }

  public InvitationResponse getInvitation() {
    return invitationResponse;
  }

  public void setInvitation(InvitationResponse invitationResponse) {
    this.invitationResponse = invitationResponse;
  }

  public void clearInvitation() {
    invitationResponse = null;
  }

  /**
   * Returns an empty string when there is no cached invitation or it has no linked rides;
   * otherwise it takes the first linked ride. The channel getter below follows the same rule.
   */
  public String getInvitationRideId() {
    return !hasInvitationRide() ? "" : invitationResponse.linked.rides.get(0).id;
  }

  public String getInvitationRideChannel() {
    return !hasInvitationRide() ? "" : invitationResponse.linked.rides.get(0).channel;
  }

  private boolean hasInvitationRide() {
    return invitationResponse != null
        && invitationResponse.linked != null
        && !invitationResponse.linked.rides.isEmpty();
  }

  /**
   * Without a valid session the callback fails at once and no request is made.
   */
  public void joinInvitation(String inviteCode, final RideCallback<UserResponse> callback) {
    if (!sessionManager.isSessionValid()) {
      callback.onError(new RideError("Not logged in"));
      return;
    }

    invitationGateway.joinInvitation(inviteCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> accountManager.getMe(callback),
            throwable -> callback.onError(new RideError(throwable)));
  }

  public void getInvitation(final RideCallback<InvitationResponse> callback) {
    // This relies on setInviteLinkData having stored a code earlier; after clearInviteLinkData the
    // stored value is whatever PreferenceHelper returns once cleared.
    getInvitation(getInviteLinkCode(), callback);
  }

  public void getInvitation(String inviteCode, final RideCallback<InvitationResponse> callback) {
    invitationGateway.getInvitation(inviteCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(invitationResponse -> {
          // The invitation is cached before the callback runs, so the callback can already rely on
          // hasInvitation and the ride getters.
          setInvitation(invitationResponse);
          callback.onSuccess(invitationResponse);
        }, throwable -> callback.onError(new RideError(throwable)));
  }
}
