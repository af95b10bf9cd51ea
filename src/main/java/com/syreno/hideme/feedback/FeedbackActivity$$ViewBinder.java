/*
 * Connects FeedbackActivity to its inflated layout. bind finds each view by id, casts it into the
 * matching field of the target and sends clicks on the send view to sendMessage. unbind clears the
 * same fields, so bind has to run before the activity uses any of them.
 */
package com.syreno.hideme.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rushvpn.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // absent, so a layout missing any of these views stops binding instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.messages_recycler, "field 'messagesRecyclerView'");
    target.messagesRecyclerView = finder.castView(view, R.id.messages_recycler, "field 'messagesRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.empty_text, "field 'emptyTextView'");
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'messageEditText'");
    target.messageEditText = finder.castView(view, R.id.message_edit_text, "field 'messageEditText'");
    view = finder.findRequiredView(source, R.id.contact_edit_text, "field 'contactEditText'");
    target.contactEditText = finder.castView(view, R.id.contact_edit_text, "field 'contactEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = finder.castView(view, R.id.send, "field 'sendButton'");
    // The debouncing listener drops a second click that comes before it re-enables, so a quick
    // double tap does not store the same message twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.messagesRecyclerView = null;
    target.emptyTextView = null;
    target.messageEditText = null;
    target.contactEditText = null;
    target.sendButton = null;
  }
}
