/*
 * Realm transaction that inserts the given contents, updating any whose primary key already
 * exists.
 */
package com.zenletor.logic.presenters;

import io.realm.Realm;

import java.util.List;

final class UpsertTransaction implements Realm.Transaction {
   final List contents;

   @Override
   public final void execute(Realm realm) {
      realm.copyToRealmOrUpdate((Iterable)this.contents);
   }

   UpsertTransaction(List contents) {
      this.contents = contents;
   }
}
