/*
 * Stateless shared Consumer for the success side of the SMS confirmation request in
 * PhoneAuthManager; it ignores the response body and writes one fixed info message to AppLog.
 */
package com.zenletor.logic.account;

import com.zenletor.core.logging.AppLog;
import com.zenletor.entity.Data;
import com.zenletor.entity.SuccessResponse;

import io.reactivex.functions.Consumer;

/**
* Logs when SMS confirmation message is received.
*/
final class SmsConfirmLogger<T> implements Consumer<Data<SuccessResponse>> {
   public static final SmsConfirmLogger INSTANCE = new SmsConfirmLogger();

   private SmsConfirmLogger() {
   }

   @Override
   public void accept(Data<SuccessResponse> data) {
      this.logSuccess(data);
   }

   public final void logSuccess(Data<SuccessResponse> data) {
      AppLog.info("SMS confirmation received successfully");
   }
}
