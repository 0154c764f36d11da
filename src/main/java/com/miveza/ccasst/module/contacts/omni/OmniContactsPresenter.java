/*
 * Fetches the network-wide contact list through ApiManager and filters a given list by name,
 * reporting both to the Mosby view. Both paths use MyObserver, whose onError receives an
 * ApiException, and both add their Disposable to the caller's CompositeDisposable so the caller
 * can cancel them. View calls go through ifViewAttached, so results arriving after the view
 * detaches are dropped.
 */
package com.miveza.ccasst.module.contacts.omni;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class OmniContactsPresenter extends MvpBasePresenter<OmniContactsContract.View> implements
    OmniContactsContract.Presenter {

  @Override
  public void loadOmniContactsList(final CompositeDisposable compositeDisposable, int pageSize, int pageNow) {
    // A TreeMap keeps the keys sorted, so pageNow comes before pageSize; both values are sent as
    // strings.
    TreeMap<String, Object> params = new TreeMap<>();
    params.put("pageNow", String.valueOf(pageNow));
    params.put("pageSize", String.valueOf(pageSize));
    MyObserver<BaseListBean<OmniBean>> observer = new MyObserver<BaseListBean<OmniBean>>() {
      @Override
      public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
      }

      @Override
      public void onNext(BaseListBean<OmniBean> omniBeanBaseResponse) {
        ifViewAttached(new ViewAction<OmniContactsContract.View>() {
          @Override
          public void run(@NonNull OmniContactsContract.View view) {
            // Only the result is delivered here; the loading state ends in onComplete.
            view.onLoadSuccess(omniBeanBaseResponse);
          }
        });
      }

      @Override
      protected void onError(final ApiException e) {
        ifViewAttached(new ViewAction<OmniContactsContract.View>() {
          @Override
          public void run(@NonNull OmniContactsContract.View view) {
            view.stopLoading();
            // stopLoading runs before onLoadFailed, so the refresh indicator ends even when the
            // failure is shown.
            view.onLoadFailed(e);
          }
        });
      }

      @Override
      public void onComplete() {
        ifViewAttached(new ViewAction<OmniContactsContract.View>() {
          @Override
          public void run(@NonNull OmniContactsContract.View view) {
            view.stopLoading();
          }
        });
      }
    };
    // Scheduling and the request are left to ApiManager; this method sets no schedulers itself.
    ApiManager.getInstance().loadOmniContactsList(params, observer);
  }

  @Override
  public void searchOmniContacts(final CompositeDisposable compositeDisposable, final List<OmniBean> contactsList,
      final String keyword) {
    // Filtering runs on a new thread and emits one list followed by completion, with callbacks
    // observed on the main thread.
    Observable.create(new ObservableOnSubscribe<List<OmniBean>>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<List<OmniBean>> emitter) throws Exception {
        List<OmniBean> searchResult = new ArrayList<>();
        // An empty or null keyword gives an empty result. Matching is a case-sensitive substring
        // test on getName(), so "ab" matches "cabd" but not "AB".
        if (!TextUtils.isEmpty(keyword)) {
          for (OmniBean omniBean : contactsList) {
            if (omniBean.getName().contains(keyword)) {
              searchResult.add(omniBean);
            }
          }
        }
        emitter.onNext(searchResult);
        emitter.onComplete();
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<List<OmniBean>>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(final List<OmniBean> omniBeans) {
            ifViewAttached(new ViewAction<OmniContactsContract.View>() {
              @Override
              public void run(@NonNull OmniContactsContract.View view) {
                // Loading is stopped as soon as the result arrives, and again on completion.
                view.stopLoading();
                view.onSearchSuccess(keyword, omniBeans);
              }
            });
          }

          @Override
          protected void onError(final ApiException e) {
            ifViewAttached(new ViewAction<OmniContactsContract.View>() {
              @Override
              public void run(@NonNull OmniContactsContract.View view) {
                view.stopLoading();
                // Search errors reuse the load-failure callback, so the view reports both kinds of
                // failure the same way.
                view.onLoadFailed(e);
              }
            });
          }

          @Override
          public void onComplete() {
            ifViewAttached(new ViewAction<OmniContactsContract.View>() {
              @Override
              public void run(@NonNull OmniContactsContract.View view) {
                view.stopLoading();
              }
            });
          }
        });
  }
}
