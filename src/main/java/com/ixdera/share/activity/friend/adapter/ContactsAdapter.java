/*
 * Lists phone contacts grouped by the first letter of their sort key. The constructor reads three
 * number-prefix strings from the user session and records the first list index of each section
 * letter. It hands that letter-to-index map to the alphabet bar. getView fills each row and loads
 * the contact photo when there is one. It shows a letter header only where the letter differs from
 * the row above. It decides whether the add button is visible from the number's first three
 * characters and AppConfig.PathConfig.storageVersion.
 */
package com.ixdera.share.activity.friend.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.ContactEntry;
import com.ixdera.config.AppConfig;
import com.ixdera.preference.InfoPreference.InfoKey;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.view.QuickAlphabeticBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 功能描述: 通讯录联系人列表适配器
 * <p>按首字母分组显示联系人</p>
 */
public class ContactsAdapter extends BaseAdapter {
    private List<ContactEntry> contacts;

    /**
     * Maps each section letter to the index of the first contact that has it. Later contacts with
     * the same letter do not overwrite the entry.
     */
    private HashMap<String, Integer> indexMap;

    private Context context;

    /**
     * First sized to the contact count, then replaced in the constructor by the sorted distinct
     * letters taken from indexMap.
     */
    private String[] sections;

    private View.OnClickListener clickListener;

    private LayoutInflater inflater;

    private int alphaIndex;

    /**
     * unicPrefix, mobilePrefix and cdmaPrefix are strings read from the session. getView checks
     * with indexOf whether a number's first three characters occur anywhere inside them.
     */
    private String unicPrefix;

    private String mobilePrefix;

    private String cdmaPrefix;

    public ContactsAdapter(Context context, List<ContactEntry> contacts,
                           QuickAlphabeticBar quickContactBar, int alphaIndex, View.OnClickListener clickListener) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.clickListener = clickListener;
        indexMap = new HashMap<String, Integer>();
        sections = new String[contacts.size()];

        // 取移动，联通，电信号段前缀
        mobilePrefix = UserSession.getInstance(this.context).getValue(InfoKey.MOBILE_PREFIX.name());
        unicPrefix = UserSession.getInstance(this.context).getValue(InfoKey.UNIC_PREFIX.name());
        cdmaPrefix = UserSession.getInstance(this.context).getValue(InfoKey.CDMA_PREFIX.name());

        for (int i = 0; i < contacts.size(); i++) {

            // 当前首字母
            String currentStr = getSectionLetter(contacts.get(i).getSortKey());
            // Example: sort keys Adam, Alice, Bob give A→0 and B→2.
            if (!indexMap.containsKey(currentStr)) {
                indexMap.put(currentStr, i);
            }
        }

        this.alphaIndex = alphaIndex;
        Set<String> sectionLetters = indexMap.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // The keys are sorted in String order, so "#" (code 0x23) comes before any upper-case
        // letter.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        // The alphabet bar receives the same map built above, letter to first row.
        quickContactBar.setAlphaIndexer(indexMap);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(
                            R.layout.group_contact_home_list_item,
                            null);
            holder = new ContactViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.qcb);
            holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.addView = (TextView) convertView.findViewById(R.id.addView);
            convertView.setTag(holder);
        } else {

            holder = (ContactViewHolder) convertView.getTag();

        }

        ContactEntry ce = contacts.get(position);
        if (ce != null) {

            String name = ce.getName();
            String number = ce.getNumber();

            holder.nameView.setText(name);

            holder.numberView.setText(number);
            // A photo id of 0 shows the default avatar and skips the contacts provider query.
            if (0L == ce.getPhotoId()) {
                holder.avatar.setImageResource(R.drawable.user_default);

            } else {
                Uri personUri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, ce.getContactId());
                // The photo stream is opened by the contact id URI and decoded right here in
                // getView. The finally block closes the stream even if decoding throws, and it
                // skips close when no stream was returned.
                InputStream input = ContactsContract.Contacts
                        .openContactPhotoInputStream(context.getContentResolver(), personUri);
                Bitmap contactPhoto;
                try {
                    contactPhoto = BitmapFactory.decodeStream(input);
                } finally {
                    if (input != null) {
                        try {
                            // A failed close is ignored, because decoding has already finished by
                            // this point.
                            input.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
                holder.avatar.setImageBitmap(contactPhoto);

            }

            String currentStr = getSectionLetter(ce.getSortKey());

            String previewStr;
            // Row 0 is compared against a single space, which getSectionLetter never returns, so
            // the first row always shows its header. Example: rows with letters A, A, B show
            // headers at rows 0 and 2.
            if (position - 1 >= 0) {
                previewStr = getSectionLetter(contacts.get(
                        position - 1).getSortKey());
            } else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)) {
                holder.alphaView.setVisibility(View.VISIBLE);
                holder.alphaView.setText(currentStr);
            } else {
                holder.alphaView.setVisibility(View.GONE);
            }
        }

        String numberTag = ce.getNumber();
        // Numbers of three characters or fewer hide the add button. For longer numbers, headNumber
        // is the first three characters, so 13812345678 gives 138.
        if (!TextUtils.isEmpty(numberTag) && numberTag.length() > 3) {
            String headNumber = (String) numberTag.subSequence(0, 3);
            holder.addView.setVisibility(View.VISIBLE);
            // Only numbers of 11 or more characters can keep the button visible. Shorter ones hide
            // it.
            if (numberTag.length() >= 11) {
                // Under storage version 0, the button is hidden only when all three prefix strings
                // are non-empty and none of them contains headNumber. If any prefix string is
                // empty, the button stays visible.
                if (AppConfig.PathConfig.storageVersion == 0) {
                    if (!TextUtils.isEmpty(mobilePrefix)
                            && !TextUtils.isEmpty(unicPrefix)
                            && !TextUtils.isEmpty(cdmaPrefix)
                            && mobilePrefix.indexOf(headNumber) == -1
                            && unicPrefix.indexOf(headNumber) == -1
                            && cdmaPrefix.indexOf(headNumber) == -1) {
                        holder.addView.setVisibility(View.GONE);
                    }
                } else if (AppConfig.PathConfig.storageVersion == 1) {
                    // Under storage version 1, only cdmaPrefix is checked. An empty cdmaPrefix
                    // leaves the button visible.
                    if (!TextUtils.isEmpty(cdmaPrefix)
                            && cdmaPrefix.indexOf(headNumber) == -1) {
                        holder.addView.setVisibility(View.GONE);
                    }

                } else {
                    // Any other storage version hides the button.
                    holder.addView.setVisibility(View.GONE);
                }

            } else {
                holder.addView.setVisibility(View.GONE);
            }
            // The button carries the ContactEntry as its tag, so the shared clickListener can tell
            // which contact was tapped. The tag and listener are set even when the button is
            // hidden.
            holder.addView.setTag(ce);
            holder.addView.setOnClickListener(clickListener);
        } else {
            holder.addView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the upper-cased first character of the trimmed key when that character is an ASCII
     * letter. It returns "#" for null, blank, or any other first character. Example: " bob" gives
     * "B", and "3D" gives "#".
     */
    @SuppressLint("DefaultLocale")
    private String getSectionLetter(String str) {

        if (null == str) {
            return "#";
        } else if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字符是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused through the view
     * tag.
     */
    private static class ContactViewHolder {
        ImageView avatar;
        TextView alphaView;
        TextView nameView;
        TextView numberView;
        TextView addView;

    }

}
