/*
 * Renders FeedbackMessageWrap items as chat rows from the list it is given. The list is read on
 * every bind and count, so whoever owns it must call a notify method after changing it. Each row
 * shows the text and a formatted timestamp, and MessageViewHolder.setData places the icon and
 * bubble on the right for user messages and on the left for the rest.
 */
package com.syreno.hideme.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rushvpn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.MessageViewHolder> {
    /**
     * One formatter is shared by every row and uses the device's default time zone. The fixed US
     * locale keeps the digits and pattern the same whatever the user's locale is.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private List<FeedbackMessageWrap> messages;

    public FeedbackAdapter(List<FeedbackMessageWrap> messages) {
        this.messages = messages;
    }

    @Override
    public FeedbackAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedbackAdapter.MessageViewHolder holder, int position) {
        holder.setData(messages.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return messages == null ? 0 : messages.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView userIcon;
        public TextView timeText;
        public TextView messageText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.icon_user);
            timeText = (TextView) itemView.findViewById(R.id.send_time);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
        }

        public void setData(FeedbackMessageWrap feedbackMessage) {
            messageText.setText(feedbackMessage.message);
            // time is in epoch milliseconds, the unit the Date constructor takes.
            String formattedDate = SIMPLE_DATE_FORMAT.format(new Date(feedbackMessage.time));
            timeText.setText(formattedDate);

            // Rows are recycled, so a holder may still carry the rules for the other side. addRule
            // with an anchor of 0 removes each such rule before the rules for this side are added,
            // and the one-argument addRule sets an alignment to true.
            if (feedbackMessage.isUserMessage) {
                ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
                ((RelativeLayout.LayoutParams) userIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                messageText.setBackgroundResource(0);
                messageText.setBackgroundResource(R.drawable.feedback_send_bg_normal);
                ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, userIcon.getId());
                ((RelativeLayout.LayoutParams) userIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, 0);
                ((RelativeLayout.LayoutParams) userIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                messageText.setBackgroundResource(0);
                messageText.setBackgroundResource(R.drawable.feedback_recev_bg_normal);
                ((RelativeLayout.LayoutParams) messageText.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, userIcon.getId());
                ((RelativeLayout.LayoutParams) userIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
    }
}
