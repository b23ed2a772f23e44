/*
 * Stand-in for the Google Cloud Messaging push service. register plays the push server: it makes a
 * registration ID from the app's package and the sender IDs, and refuses an empty sender ID.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

  public static final String MESSAGE_TYPE_MESSAGE = "gcm";
  public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
  public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

  private final Context context;

  private GoogleCloudMessaging(Context context) {
    this.context = context;
  }

  public static GoogleCloudMessaging getInstance(Context context) {
    return new GoogleCloudMessaging(context);
  }

  public String register(String... senderIds) throws IOException {
    if (senderIds.length == 0) {
      throw new IOException("INVALID_SENDER");
    }
    for (String senderId : senderIds) {
      if (TextUtils.isEmpty(senderId)) {
        throw new IOException("INVALID_SENDER");
      }
    }
    String registration = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
    return UUID.nameUUIDFromBytes(registration.getBytes(StandardCharsets.UTF_8)).toString();
  }

  public String getMessageType(Intent intent) {
    String messageType = intent.getStringExtra("message_type");
    return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
  }
}
