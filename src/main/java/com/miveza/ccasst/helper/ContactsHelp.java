/*
 * Loads the device's phone contacts as an RxJava Observable that emits one list and then
 * completes. Unless a refresh is forced, a non-empty list cached on disk under a fixed key is
 * emitted instead. Otherwise the phone-number rows are queried in sort-key order and turned into
 * one Contact per number. megerContact then folds neighbouring rows with the same name into one
 * Contact with several numbers. The merged list is written back to the disk cache before it is
 * emitted, so the next non-refresh call reuses it.
 */
package com.miveza.ccasst.helper;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.StringUtils;
import com.blankj.utilcode.util.CacheDiskUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelp {


    /**
     * @param isRefresh 是否强制刷新联系人列表
     *                  true 是 false 否
     */
    public static synchronized Observable<ArrayList<Contact>> getContactList(final boolean isRefresh) {
        // synchronized only guards building the Observable. The query itself runs later, on each
        // subscription, on whatever thread the caller subscribes on.
        return Observable.create((ObservableEmitter<ArrayList<Contact>> emitter) -> {
            if (!isRefresh) {
                // An empty cached list counts as a miss, so the provider is queried again.
                ArrayList<Contact> contacts = (ArrayList<Contact>) CacheDiskUtils.getInstance().getSerializable("CACHE_LOCAL_CONTACT");
                if (contacts != null && contacts.size() > 0) {
                    emitter.onNext(contacts);
                    emitter.onComplete();
                    return;
                }
            }

            final String phone = ContactsContract.CommonDataKinds.Phone.NUMBER;
            final String name = ContactsContract.Contacts.DISPLAY_NAME;
            // megerContact only joins neighbouring rows, so this ordering decides which same-name
            // entries get merged.
            final String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
            final String photoUri = ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI;
            final String sort_key = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
            Cursor cursor = MyApplication.getInstance().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{name, photoUri, phone, sort_key}, null, null, sortOrder);
            ArrayList<Contact> mContacts = new ArrayList<>();
            // When there is no cursor or no rows, an empty list is emitted and the disk cache is
            // not written.
            if (cursor == null || cursor.getCount() == 0) {
                emitter.onNext(mContacts);
                emitter.onComplete();
                return;
            }
            final int phoneIndex = cursor.getColumnIndex(phone);
            final int photoIndex = cursor.getColumnIndex(photoUri);
            final int nameIndex = cursor.getColumnIndex(name);
            final int sort_keyIndex = cursor.getColumnIndex(sort_key);
            if (cursor.getCount() > 0) {
                int i = 0;
                while (cursor.moveToNext()) {
                    // Dashes are stripped before the +86 check. For example, "+86 138-0000-0000"
                    // becomes "+86 13800000000" and then " 13800000000"; the remaining spaces are
                    // removed when the number is stored.
                    String tel = cursor.getString(phoneIndex).replaceAll("-", "");
                    String url = cursor.getString(photoIndex);
                    if (tel.startsWith("+86")) {
                        tel = tel.replace("+86", "");
                    }
                    // A row whose number is empty at this point is skipped and does not consume an
                    // _id.
                    if (TextUtils.isEmpty(tel)) {
                        continue;
                    }
                    String nickName = cursor.getString(nameIndex);
                    String sortKey = AppUtils.getSortLetter(cursor.getString(sort_keyIndex));
                    List<String> phonelist = new ArrayList<>();
                    phonelist.add(tel.replaceAll("\\s*", ""));
                    Contact contact;
                    if (!StringUtils.isEmpty(url)) {
                        contact = new Contact(nickName, phonelist, url);
                    } else {
                        contact = new Contact(nickName, phonelist);
                    }
                    // _id is the running index among kept rows before merging; a merged contact
                    // keeps the _id of its first row.
                    contact._id = i;
                    contact.setFirstLetter(sortKey);
                    i++;
                    mContacts.add(contact);
                }
            }
            cursor.close();
            ArrayList<Contact> newContactlist = new ArrayList<>(megerContact(mContacts));
            CacheDiskUtils.getInstance().put("CACHE_LOCAL_CONTACT", newContactlist);
            emitter.onNext(newContactlist);
            emitter.onComplete();
        });
    }


    /**
     * Walks the list once, starting a new Contact at each row and appending the numbers of
     * following rows while their names equal it. For example, rows A(1), A(2), B(3) give A with
     * numbers 1 and 2, then B with 3. Only neighbouring rows merge, so the sequence A, B, A yields
     * three contacts.
     */
    private static ArrayList<Contact> megerContact(ArrayList<Contact> unMergeList) {
        ArrayList<Contact> mergerResultList = new ArrayList<>();
        for (int index = 0; index < unMergeList.size(); index++) {

            Contact contact1 = unMergeList.get(index);
            Contact contactmerger = new Contact();
            contactmerger.name = contact1.name;
            contactmerger.cellPhone.addAll(contact1.cellPhone);
            contactmerger._id = contact1._id;
            contactmerger.firstLetter = contact1.firstLetter;
            contactmerger.imgurl = contact1.imgurl;
            contactmerger.photoUri = contact1.photoUri;
            // The inner loop advances index past matching rows. On a different name it steps back
            // by one, so that the outer loop's increment lands on that row.
            while (index != (unMergeList.size() - 1)) {
                index += 1;
                if (index < unMergeList.size()) {
                    Contact contact2 = unMergeList.get(index);
                    if (contactmerger.name.equals(contact2.name)) {
                        contactmerger.cellPhone.addAll(contact2.cellPhone);
                    } else {
                        index -= 1;
                        break;
                    }
                }
            }
            // 依次存入自定义的存储器
            mergerResultList.add(contactmerger);
        }
        return mergerResultList;
    }

}
