package com.zenletor.core.model;

import android.content.Context;
import android.view.View;

/**
 * What a screen is asked to show: an alert, an error, a progress dialog, a snackbar or a toast.
 * Texts are given as strings or as resource ids (a string wins; an id of 0 means none); the view
 * (BaseActivity.showDialog) builds the real dialog and runs the callbacks.
 */
public class DialogData {

  public enum Type {
    ALERT, ERROR, PROGRESS, SNACKBAR, TOAST
  }

  public static final Companion Companion = new Companion();

  private Type type;
  private String title;
  private int titleResId;
  private String message;
  private int messageResId;
  private String positiveButtonText;
  private int positiveButtonResId;
  private String negativeButtonText;
  private int negativeButtonResId;
  private boolean dismissible = true;
  /**
   * How long a snackbar or a toast stays (the Snackbar and Toast length constants).
   */
  private int displayLength;
  private Runnable positiveCallback;
  private Runnable negativeCallback;
  private Runnable dismissCallback;
  private View dialogView;

  public DialogData(Type type) {
    this.type = type;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getTitleResId() {
    return titleResId;
  }

  public void setTitleResId(int titleResId) {
    this.titleResId = titleResId;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getMessageResId() {
    return messageResId;
  }

  public void setMessageResId(int messageResId) {
    this.messageResId = messageResId;
  }

  public String getPositiveButtonText() {
    return positiveButtonText;
  }

  public void setPositiveButtonText(String positiveButtonText) {
    this.positiveButtonText = positiveButtonText;
  }

  public int getPositiveButtonResId() {
    return positiveButtonResId;
  }

  public void setPositiveButtonResId(int positiveButtonResId) {
    this.positiveButtonResId = positiveButtonResId;
  }

  public String getNegativeButtonText() {
    return negativeButtonText;
  }

  public void setNegativeButtonText(String negativeButtonText) {
    this.negativeButtonText = negativeButtonText;
  }

  public int getNegativeButtonResId() {
    return negativeButtonResId;
  }

  public void setNegativeButtonResId(int negativeButtonResId) {
    this.negativeButtonResId = negativeButtonResId;
  }

  public boolean isDismissible() {
    return dismissible;
  }

  public void setDismissible(boolean dismissible) {
    this.dismissible = dismissible;
  }

  public int getDisplayLength() {
    return displayLength;
  }

  public void setDisplayLength(int displayLength) {
    this.displayLength = displayLength;
  }

  public Runnable getPositiveCallback() {
    return positiveCallback;
  }

  public void setPositiveCallback(Runnable positiveCallback) {
    this.positiveCallback = positiveCallback;
  }

  public Runnable getNegativeCallback() {
    return negativeCallback;
  }

  public void setNegativeCallback(Runnable negativeCallback) {
    this.negativeCallback = negativeCallback;
  }

  public Runnable getDismissCallback() {
    return dismissCallback;
  }

  public void setDismissCallback(Runnable dismissCallback) {
    this.dismissCallback = dismissCallback;
  }

  public View getDialogView() {
    return dialogView;
  }

  public void setDialogView(View dialogView) {
    this.dialogView = dialogView;
  }

  public static DialogData createAlertDialogInstance() {
    return Companion.createAlertDialogInstance(0);
  }

  public static DialogData createAlertDialogInstance(int messageResId) {
    return Companion.createAlertDialogInstance(messageResId);
  }

  public static DialogData createErrorDialogInstance(int messageResId) {
    return Companion.createErrorDialogInstance(messageResId);
  }

  public static DialogData createShortToastInstance(int messageResId) {
    return Companion.createShortToastInstance(messageResId);
  }

  public static DialogData createLongToastInstance() {
    return Companion.createLongToastInstance(0);
  }

  public static DialogData createLongToastInstance(int messageResId) {
    return Companion.createLongToastInstance(messageResId);
  }

  public static String getTitle(Context context, DialogData data) {
    return text(context, data.title, data.titleResId);
  }

  public static String getMessage(Context context, DialogData data) {
    return text(context, data.message, data.messageResId);
  }

  public static String getPositiveButtonText(Context context, DialogData data) {
    return text(context, data.positiveButtonText, data.positiveButtonResId);
  }

  public static String getNegativeButtonText(Context context, DialogData data) {
    return text(context, data.negativeButtonText, data.negativeButtonResId);
  }

  /**
   * The string when one is set, else the resource's text, else "".
   */
  private static String text(Context context, String text, int resId) {
    if (text != null) {
      return text;
    }
    return resId != 0 ? context.getString(resId) : "";
  }

  public static final class Companion {
    private Companion() {
    }

    public final DialogData createAlertDialogInstance(int messageResId) {
      DialogData data = new DialogData(Type.ALERT);
      data.setMessageResId(messageResId);
      return data;
    }

    public final DialogData createErrorDialogInstance(int messageResId) {
      DialogData data = new DialogData(Type.ERROR);
      data.setMessageResId(messageResId);
      return data;
    }

    /**
     * Toast lengths are those of android.widget.Toast: 0 short, 1 long.
     */
    public final DialogData createShortToastInstance(int messageResId) {
      DialogData data = new DialogData(Type.TOAST);
      data.setMessageResId(messageResId);
      data.setDisplayLength(0);
      return data;
    }

    public final DialogData createLongToastInstance(int messageResId) {
      DialogData data = new DialogData(Type.TOAST);
      data.setMessageResId(messageResId);
      data.setDisplayLength(1);
      return data;
    }
  }
}
