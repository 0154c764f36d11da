/*
 * Loads a contact list from ContactsHelp and filters a given contact list by name, reporting both
 * to the Mosby MVP view on the Android main thread. Each method builds an RxJava chain and adds
 * its Disposable to the CompositeDisposable the caller passes in, so the caller owns cancellation.
 * View calls go through ifViewAttached, so results that arrive after the view has detached are
 * dropped. Both chains end the view's loading state in onComplete or onError.
 */
package com.miveza.ccasst.module.contacts.local;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.helper.ContactsHelp;
import com.miveza.ccasst.helper.ResHelper;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class LocalContactsPresenter extends MvpBasePresenter<LocalContactsContract.View> implements
    LocalContactsContract.Presenter {

  @Override
  public void loadLocalContractList(final CompositeDisposable compositeDisposable,
      boolean forceRefresh) {
    // The source runs and is disposed on the io scheduler, while every callback is observed on the
    // main thread so the view can be touched directly; forceRefresh is passed unchanged to
    // ContactsHelp.getContactList.
    ContactsHelp.getContactList(forceRefresh)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ArrayList<Contact>>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Adding the subscription to the caller's container lets the caller cancel the load,
            // for example when its screen is destroyed.
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(final ArrayList<Contact> contacts) {
            ifViewAttached(new ViewAction<LocalContactsContract.View>() {
              @Override
              public void run(@NonNull LocalContactsContract.View view) {
                // Success is reported here, but stopLoading waits for onComplete, so the loading
                // state ends only once the stream finishes.
                view.onLoadSuccess(contacts);
              }
            });
          }

          @Override
          public void onError(Throwable e){
            ifViewAttached(new ViewAction<LocalContactsContract.View>() {
              @Override
              public void run(@NonNull LocalContactsContract.View view) {
                view.stopLoading();
                // On failure the view gets stopLoading first and then a fixed localized message;
                // the Throwable itself is not passed on.
                view.onFailed(ResHelper.getString(R.string.get_local_contact_failed));
              }
            });
          }

          @Override
          public void onComplete() {
            ifViewAttached(new ViewAction<LocalContactsContract.View>() {
              @Override
              public void run(@NonNull LocalContactsContract.View view) {
                view.stopLoading();
              }
            });
          }
        });
  }

  @Override
  public void performSearch(final CompositeDisposable compositeDisposable, final List<Contact> mLocalContacts, final
      String keyword) {
    // The filter runs inside Observable.create on a new thread and emits one list followed by
    // completion.
    Observable.create(new ObservableOnSubscribe<List<Contact>>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<List<Contact>> emitter) throws Exception {
        List<Contact> resultList = new ArrayList<>();
        // An empty or null keyword yields an empty list rather than the whole input. Matching is a
        // case-sensitive substring test on contact.name, so "an" matches "Dan" but not "ANNA".
        if (!TextUtils.isEmpty(keyword)) {
          for (Contact contact : mLocalContacts) {
            if (contact.name.contains(keyword)) {
              resultList.add(contact);
            }
          }
        }
        emitter.onNext(resultList);
        emitter.onComplete();
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<Contact>>() {
          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
            compositeDisposable.add(disposable);
          }

          @Override
          public void onNext(final List<Contact> contactList) {
            ifViewAttached(new ViewAction<LocalContactsContract.View>() {
              @Override
              public void run(@NonNull LocalContactsContract.View view) {
                // The keyword is passed back with the result so the view can pair it with the
                // search that produced it.
                view.onSearchSuccess(keyword, contactList);
              }
            });
          }

          @Override
          public void onError(Throwable e) {
            ifViewAttached(new ViewAction<LocalContactsContract.View>() {
              @Override
              public void run(@NonNull LocalContactsContract.View view) {
                view.stopLoading();
                view.onFailed(ResHelper.getString(R.string.search_contacts_failed));
              }
            });
          }

          @Override
          public void onComplete() {
            ifViewAttached(new ViewAction<LocalContactsContract.View>() {
              @Override
              public void run(@NonNull LocalContactsContract.View view) {
                view.stopLoading();
              }
            });
          }
        });
  }
}
