/*
 * Binds one chat message into a row: date, display name, avatar, bot badge and message text.
 * setChatMessage stores the message through the parent, looks up the sending rider for messages
 * not from the bot, and then each setRow step reads the shared chatMessage and currentRider.
 * Message text has its font spans highlighted, is run through the template generator with the
 * message's data, and is rendered as HTML, falling back to the raw text when templating fails.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.models.RiderModel;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.dalterio.android.rideapp.ui.common.text.template.exceptions.TemplatedMessageGeneratorException;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.dalterio.android.rideapp.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class MessageChatViewHolder extends ChatViewHolder {

    protected final Picasso picasso;

    protected final RideManager rideManager;

    protected final RoundedImageDrawable avatarPlaceholder;

    protected final ImageView avatarImageView;

    protected final TextView messageTextView;

    protected final TextView dateTextView;

    protected final TextView usernameTextView;

    protected final View chatBadgeView;

    TemplatedMessageGenerator templatedMessageGenerator;

    /**
     * Set only for messages not from the bot and not reset for bot messages; the bot branches
     * never read it because each check tests isFromBot first.
     */
    private RiderModel currentRider = null;

    public MessageChatViewHolder(View itemView, TemplatedMessageGenerator templatedMessageGenerator, RoundedImageDrawable avatarPlaceholder, Picasso picasso, RideManager rideManager) {
        super(itemView);

        this.templatedMessageGenerator = templatedMessageGenerator;
        this.avatarPlaceholder = avatarPlaceholder;
        this.picasso = picasso;
        this.rideManager = rideManager;

        avatarImageView = (ImageView) itemView.findViewById(R.id.chat_avatar_imageview);
        messageTextView = (TextView) itemView.findViewById(R.id.chat_message_textview);
        dateTextView = (TextView) itemView.findViewById(R.id.chat_timestamp_textview);
        usernameTextView = (TextView) itemView.findViewById(R.id.chat_username_textview);
        chatBadgeView = itemView.findViewById(R.id.chat_badge_view);
    }

    @Override
    public void setChatMessage(ChatMessage chatMessage) {
        super.setChatMessage(chatMessage);
        if (!chatMessage.isFromBot()) {
            currentRider = rideManager.getRider(chatMessage.sender.id);
        }
        setRowDate();
        setRowUsername();
        setRowAvatar();
        setRowBadge();
        setRowMessage();
    }

    private void setRowAvatar() {
        // Avatar order: the sender's own URL, then the rider's avatar for messages not from the
        // bot, then the placeholder; loaded images are cropped to a circle.
        if (StringUtils.isNotBlank(chatMessage.sender.avatarUrl)) {
            picasso.load(chatMessage.sender.avatarUrl).transform(new CircleTransform()).into(avatarImageView);
        } else if (!chatMessage.isFromBot() && StringUtils.isNotBlank(currentRider.avatarUrl())) {
            picasso.load(currentRider.avatarUrl()).transform(new CircleTransform()).into(avatarImageView);
        } else {
            avatarImageView.setImageDrawable(avatarPlaceholder);
        }
    }

    private void setRowMessage() {
        String message = chatMessage.attributes.message;
        if (StringUtils.contains(message, "<font>")) {
            Integer azureColor = itemView.getResources().getColor(R.color.azure);
            // The mask drops the alpha byte from the ARGB color, e.g. 0xFF2196F3 becomes
            // "#2196F3", padded to six upper-case hex digits.
            String azureHexColor = String.format("#%06X", (0xFFFFFF & azureColor));

            // The lazy match keeps "<font>a</font> x <font>b</font>" as two spans instead of one
            // running across both; the optional group also matches an empty "<font></font>".
            Pattern pattern = Pattern.compile("(<font>(.+?)?</font>)");
            Matcher m = pattern.matcher(message);
            // $1 is the whole matched span, tags included, so each span ends up nested inside a
            // colored, bold font tag.
            String replacement = String.format("<font color=\"%s\"><b>$1</b></font>", azureHexColor);
            message = m.replaceAll(replacement);
        }

        // A null or empty message leaves the text view with whatever text it already had.
        if (message != null && !message.isEmpty()) {
            try {
                Map<String, ?> messageData = chatMessage.attributes.messageData;
                messageTextView.setText(buildTextMessage(message, messageData));
            } catch (TemplatedMessageGeneratorException e) {
                messageTextView.setText(message);
                Timber.e(e, e.getMessage());
            }
        }
    }

    /**
     * The template is filled from the message data first, and only the result is parsed as HTML;
     * generator failures propagate to setRowMessage.
     */
    private Spanned buildTextMessage(String message, Map<String, ?> messageData) throws TemplatedMessageGeneratorException {
        String html = templatedMessageGenerator.runTemplate(message, messageData);
        return Html.fromHtml(html);
    }

    private void setRowBadge() {
        // Reset to INVISIBLE first so a recycled row does not keep a badge from an earlier bot
        // message.
        chatBadgeView.setVisibility(View.INVISIBLE);
        if (chatMessage.isFromBot()) {
            chatBadgeView.setVisibility(View.VISIBLE);
        }
    }

    private void setRowUsername() {
        // Falls back to the sender id when the message is from the bot or the rider's name is
        // blank.
        String name = chatMessage.sender.id;
        if (!chatMessage.isFromBot() && StringUtils.isNotBlank(currentRider.name())) {
            name = currentRider.name();
        }
        usernameTextView.setText(name);
    }

    private void setRowDate() {
        // Some row layouts have no timestamp view; when the message has no date, the current time
        // is shown.
        if (dateTextView != null) {
            Date date = Calendar.getInstance().getTime();
            if (chatMessage.date() != null) {
                date = chatMessage.date();
            }

            dateTextView.setText(getStringFromDate(date));
        }
    }

    public interface OnClickListener {
        void onClick();
    }

}
