/*
 * Lets the user change a value named by the "keyname" entry of the launching intent's "bd" bundle,
 * and fully handles the "pwd" case. When keyname is "pwd", the current, new and confirm fields
 * become masked single-line inputs capped at 20 characters. Saving trims all three inputs and
 * checks that none is empty. For "pwd" it then checks each length and that the confirmation
 * matches before handing token, user id, old and new password to the presenter. The
 * modifyOnSuccess callback shows a toast and closes the screen.
 */
package com.cytenor.anterroom.mine.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.mine.widget.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordActivity extends MyBaseActivity implements View.OnClickListener, MyDetailView
{

    private ImageView     img_back;
    private TextView      tv_title;
    private Button        btn_save;
    private MyEditText    current_pwd;
    private MyEditText    new_pwd;
    private MyEditText    confirm_new_pwd;
    /**
     * Key sent with the request and compared against "pwd" to pick password behaviour; keydesc is
     * the text shown in the title and the prompts.
     */
    private String        keyname;
    private String        keydesc;
    /**
     * Character cap passed to every MyEditText through setTotalLength; it stays 250 unless keyname
     * is "pwd", which lowers it to 20.
     */
    private int           maxlength = 250;

    private ModifyPasswordPresenter modifyPasswordPresenter;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_edit_password );
        // The presenter receives this activity as its MyDetailView, so modifyOnSuccess is the
        // route by which results come back here.
        modifyPasswordPresenter = new ModifyPasswordPresenter( this );
        // Must run before setupView, which reads keyname and keydesc to configure the fields and
        // the title.
        setupIntent();
        setupView();
        setupClick();
    }

    private void setupIntent()
    {
        // getBundleExtra returns null when the extra is absent, and the next line would then
        // throw, so callers must always supply "bd" with "keyname".
        Bundle bd = getIntent().getBundleExtra( "bd" );
        keyname = bd.getString( "keyname" );
        keydesc = bd.getString( "keydesc" );
    }

    private void setupView()
    {
        img_back = (ImageView) findViewById( R.id.back );
        btn_save  = (Button) findViewById( R.id.btn_save );
        tv_title = (TextView) findViewById( R.id.tv_edit_title );
        current_pwd = (MyEditText) findViewById( R.id.old_password );
        new_pwd = (MyEditText) findViewById( R.id.new_password );
        confirm_new_pwd = (MyEditText) findViewById( R.id.confirm_password );
        if( keyname.equals( "pwd" ) )
        {
            current_pwd.setSingleLine();
            current_pwd.setFilters( new InputFilter[]{ new InputFilter.LengthFilter( 20 ) } );
            current_pwd.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
            current_pwd.setTransformationMethod( PasswordTransformationMethod.getInstance() );
            // Set inside this branch and before the setTotalLength calls below, so all three
            // fields get 20 instead of the default 250.
            maxlength = 20;

            new_pwd.setSingleLine();
            new_pwd.setFilters( new InputFilter[]{ new InputFilter.LengthFilter( 20 ) } );
            new_pwd.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
            new_pwd.setTransformationMethod( PasswordTransformationMethod.getInstance() );

            confirm_new_pwd.setSingleLine();
            confirm_new_pwd.setFilters( new InputFilter[]{ new InputFilter.LengthFilter( 20 ) } );
            confirm_new_pwd.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
            confirm_new_pwd.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        }
        // setTotalLength is called before setTextWatcher on each field, keeping the same order for
        // all three.
        current_pwd.setTotalLength( maxlength );
        current_pwd.setTextWatcher();

        new_pwd.setTotalLength( maxlength );
        new_pwd.setTextWatcher();

        confirm_new_pwd.setTotalLength( maxlength );
        confirm_new_pwd.setTextWatcher();

        // The title joins the localized "modify" text with keydesc, for example the modify string
        // followed by the description passed in.
        tv_title.setText( getText( R.string.modify ) + keydesc );
    }

    private void setupClick()
    {
        img_back.setOnClickListener( this );
        btn_save.setOnClickListener( this );
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.btn_save :
                onSave();
                break;
            case R.id.back :
                finish();
                break;
            default:
                break;
        }
    }

    private void onSave()
    {
        // Both profile values default to "" when missing, and that empty value is what would reach
        // the presenter.
        String token = (String)UserProfileManager.getInstance().getData( "Token" ,"");
        String userId = (String) UserProfileManager.getInstance().getData( "Id", "" );
        // Trimming means input made only of spaces counts as empty in the check below, and
        // surrounding spaces never reach the length checks.
        String current_pwd_s = current_pwd.getText().toString().trim();
        String new_pwd_s = new_pwd.getText().toString().trim();
        String confirm_new_pwd_s = confirm_new_pwd.getText().toString().trim();

        JSONObject jsonObject = new JSONObject(  );
        try
        {
            jsonObject.put( keyname , new_pwd_s );
            jsonObject.put( "Id", GlobalData.getInstace().user.getId() );
        }catch ( JSONException e ){
            e.printStackTrace();
        }
        // Any single blank field stops the save with one generic prompt built from keydesc.
        if( current_pwd_s.equals( "" ) || new_pwd_s.equals( "" ) || confirm_new_pwd_s.equals( "" ) )
        {
            showToast( keydesc + getString( R.string.enter_something ) );
        }
        else
        {
            // Only this branch leads to a presenter call. The checks run in order and stop at the
            // first failure, focusing the field at fault.
            if( keyname.equals( "pwd" ) )
            {
                // Lengths outside 6 to 20 inclusive are rejected. For example, "abc12" has length
                // 5 and triggers the "not less than six" toast. Pasted text is already held to 20
                // by the LengthFilter, so the upper checks act as a second guard.
                if( current_pwd_s.length() < 6 )
                {
                    showToast( getString( R.string.current_password ) + getString( R.string.notify_not_less_than_sex ) );
                    current_pwd.requestFocus();
                }
                else if( current_pwd_s.length() > 20 )
                {
                    showToast( getString( R.string.current_password  ) + getString( R.string.notify_not_more_than_twenty ) );
                    current_pwd.requestFocus();
                }
                else if( new_pwd_s.length() < 6 )
                {
                    showToast( getString( R.string.new_password  ) + getString( R.string.notify_not_less_than_sex ) );
                    new_pwd.requestFocus();
                }
                else if( new_pwd_s.length() > 20 )
                {
                    showToast( getString( R.string.new_password  ) + getString( R.string.notify_not_more_than_twenty ) );
                    new_pwd.requestFocus();
                }
                else if( confirm_new_pwd_s.length() < 6 )
                {
                    showToast( getString( R.string.confirm_password  ) + getString( R.string.notify_not_less_than_sex ) );
                    confirm_new_pwd.requestFocus();
                }
                else if( confirm_new_pwd_s.length() > 20 )
                {
                    showToast( getString( R.string.confirm_password ) + getString( R.string.notify_not_more_than_twenty ) );
                    confirm_new_pwd.requestFocus();
                }
                else if( ! confirm_new_pwd_s.equals( new_pwd_s ) )
                {
                    showToast( getString( R.string.confirm_pwd_should_equals_new_pwd ) );
                    confirm_new_pwd.requestFocus();
                }
                else
                {
                    // The current password goes along with the new one so the change can be
                    // checked against the old password.
                    modifyPasswordPresenter.modifyPasswordByOld( token, userId, current_pwd_s, new_pwd_s );
                }

            }
        }
    }

    @Override
    public void modifyOnSuccess()
    {
        // finish runs only after the toast is queued, so the message is still shown once the
        // screen closes.
        showToast( getString(R.string.modify_password_success ) );
        finish();
    }

    @Override
    public void OnUploadFaceImageSuccess( String fileUri )
    {

    }
}
