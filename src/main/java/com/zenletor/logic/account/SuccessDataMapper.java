/*
 * Shared raw-typed Function that unwraps a Data<Success> into its data field;
 * PhoneAuthManager.resetPassword uses it as its map step.
 */
package com.zenletor.logic.account;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.entity.Data;
import com.zenletor.entity.Success;

import io.reactivex.functions.Function;

final class SuccessDataMapper<T, R> implements Function<T, R> {
   public static final SuccessDataMapper INSTANCE = new SuccessDataMapper();

   public final Success unwrapSuccess(Data<Success> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.data;
   }

   @Override
   public Object apply(Object value) {
      // The cast is unchecked: a value that is not Data throws ClassCastException, and a null
      // value fails the null check in unwrapSuccess.
      return this.unwrapSuccess((Data) value);
   }
}
