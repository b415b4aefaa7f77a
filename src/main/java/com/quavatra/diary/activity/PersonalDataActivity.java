/*
 * Loads the current user into the form. The sex is picked from a menu, and the phone is changed on
 * its own screen. The title bar's right button copies the nickname into the same UserModel and
 * uploads it, and the screen closes only when the upload reports success.
 */
package com.quavatra.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.base.widget.layout.SettingBar;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.dialog.MenuDialog;
import com.quavatra.diary.http.glide.GlideApp;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.model.UserModel;

/** The signed-in user's avatar, ID and phone; the nickname and sex are edited and saved here. */
public final class PersonalDataActivity extends MyActivity {

    /** UserModel.sex: 0 not set, 1 and 2 these. */
    public static final String[] SEXES = {"男", "女"};

    /**
     * The object from UserCenter.getCurrentUser(), edited in place by the sex pick and the
     * nickname before upload.
     */
    public UserModel user;
    public EditText nameEdit;
    public SettingBar sexBar;
    public SettingBar phoneBar;

    @Override
    public int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    public void initView() {
        nameEdit = findViewById(R.id.et_person_data_name);
        sexBar = findViewById(R.id.sb_person_data_sex);
        phoneBar = findViewById(R.id.sb_person_data_phone);
        setOnClickListener(sexBar, phoneBar);
    }

    @Override
    public void initData() {
        user = UserCenter.getCurrentUser();
        // Placeholder and error both show the default round avatar, so a missing photo and a
        // failed one look the same.
        GlideApp.with(this).load(user.photo).placeholder(R.mipmap.ic_round_la).error(R.mipmap.ic_round_la)
                .circleCrop().into((ImageView) findViewById(R.id.iv_person_data_avatar));
        ((SettingBar) findViewById(R.id.sb_person_data_id)).setRightText(user.userid);
        nameEdit.setText(user.nickname);
        // Sex 1 shows SEXES[0], 2 shows SEXES[1], and 0 shows empty text.
        sexBar.setRightText(user.sex > 0 ? SEXES[user.sex - 1] : "");
        phoneBar.setRightText(user.phone);
    }

    @Override
    public void onClick(View v) {
        if (v == sexBar) {
            new MenuDialog.Builder(this)
                    .setList(SEXES)
                    .setListener((dialog, position, text) -> {
                        // Menu positions start at 0 and stored sex at 1, so position 1 becomes sex
                        // 2; nothing is saved until the right button.
                        user.sex = position + 1;
                        sexBar.setRightText(text);
                    })
                    .show();
        } else if (v == phoneBar) {
            PhoneResetActivity.start(this, user.phone);
        }
    }

    @Override
    public void onRightClick(View view) {
        user.nickname = nameEdit.getText().toString();
        UserCenter.uploadUserInfo(user, (msg, code) -> {
            // Any nonzero code counts as failure and keeps the screen open with the edits.
            if (code != 0) {
                toast("保存失败");
                return;
            }
            toast("保存成功");
            finish();
        });
    }
}
