/*
 * Lists saved accounts read from the local SQLite database, each row showing the account's first
 * value and a delete icon. The constructor loads every row once into accounts, and getView binds
 * each row's name and delete handler by position. Tapping delete calls removeAccount, which may
 * clear two preference keys, deletes the row from the database, drops it from the list, shows
 * emptyView once nothing is left and refreshes the list. The TextView passed in must be non-null,
 * because it is used when the last entry is removed.
 */
package com.elnorix.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.StringPair;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Backing list for every row; positions passed to getView and removeAccount index into it, and
     * removeAccount changes it in place.
     */
    public ArrayList<StringPair> accounts = null;
    private TextView emptyView;
    /**
     * Replaced with a new helper on every load and every removal, so it only holds the most recent
     * one.
     */
    DatabaseHelper dbHelper;


    /**
     * context is assigned first because loadAccounts reads this.context to open the database.
     */
    public AccountListAdapter(TextView textView, Context context){
        this.context = context;
        this.accounts = loadAccounts();
        this.inflater = LayoutInflater.from(context);
        this.emptyView = textView;
    }

    /**
     * Column 0 becomes first and column 1 becomes second. Rows whose column 0 is null or empty are
     * skipped. If the query or a read throws, the stack trace is printed and the rows collected so
     * far are returned, so the result is never null.
     */
    private ArrayList<StringPair> loadAccounts(){
        ArrayList<StringPair> accounts = new ArrayList<StringPair>();

        dbHelper = new DatabaseHelper(this.context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();  //获取用户数据库

        String sql = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        try {
            Cursor c = sqLiteDatabase.rawQuery(sql, null); //搜索数据
            while (c.moveToNext()) {
                StringPair account = new StringPair();            //new 一个StringPair对象
                if (!TextUtils.isEmpty(c.getString(0))) {
                    account.first = c.getString(0);

                    account.second = c.getString(1);

                    accounts.add(account);
                }

            }
            c.close();
            sqLiteDatabase.close();
        } catch (Exception e){

            e.printStackTrace();

        }


        return accounts;
    }

    /**
     * index must be valid for accounts. The name is read before anything is removed so that the
     * preference check and the SQL both use the entry that was tapped.
     */
    private void removeAccount(int index){


        String deleteAccount = accounts.get(index).first;
        SharedPreferences sp = this.context.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        sp.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");


        // Only names ending in the decrypted suffix clear the two stored preference keys; apply()
        // writes them asynchronously.
        if(deleteAccount.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            editor.remove(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            editor.remove(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            editor.apply();
        }
        dbHelper = new DatabaseHelper(this.context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();  //获取用户数据库
        // The account name goes through DatabaseHelper.escape before it is placed between the two
        // decrypted SQL fragments.
        sqLiteDatabase.execSQL(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(accounts.get(index).first) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        sqLiteDatabase.close();
        // The list entry is removed only after the SQL has used accounts.get(index), because
        // removing it shifts every later index down by one.
        accounts.remove(index);

        // Only the change to empty is handled here; nothing in this adapter hides emptyView again.
        if(accounts.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }

        // Makes the list call getView again, so each remaining row gets a click handler with its
        // new position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return accounts.size();
    }

    /**
     * Returns the position itself as an Integer, not the StringPair at that position.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group){
        ViewHolder h;
        // A new row is inflated and its two views are looked up only when no recycled view is
        // offered; recycled views reuse the ViewHolder stored in their tag.
        if(convertView == null){
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})),group,false);

            h = new ViewHolder();

            h.nameView = convertView.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            h.deleteView = convertView.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            convertView.setTag(h);

        }else{

            h = (ViewHolder)convertView.getTag();
        }

        // 每次绑定时更新删除按钮对应的位置
        h.deleteView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                removeAccount(position);
            }
        });

        h.nameView.setText(this.accounts.get(position).first);

        return convertView;

    }

    /**
     * Caches the two child views of a row so that recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView nameView;
        ImageView deleteView;
    }


}
