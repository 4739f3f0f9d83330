/*
 * Looks up registered user accounts for phone contacts through RUserService and stores any
 * matching UserInfo on the PhoneContact objects themselves. The single lookup sends a condition
 * string on the mobile phone column. The batch lookup sends a JSON body with a Rows array of
 * MobilePhone and Name entries. Both parse the result with Gson into a list of UserInfo and change
 * the passed-in contacts in place before the listener is told. Start, error and finish are passed
 * to the listener unchanged.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.contacts.Listener.OnGetPhoneContactsListener;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactsModelImpl implements PhoneContactsModel
{
    /**
     * A contact is marked loaded once a response arrives, even if no account matches. Only the
     * first returned row becomes its UserInfo, and the same contact object is handed back to the
     * listener.
     */
    @Override
    public void getPhoneContactsByPhone(String token, String UserId, final PhoneContact phoneContact, final OnGetPhoneContactsListener listener)
    {
        // quotes are doubled so the number cannot break out of the string literal
        String conditions = "u.MobilePhone = '"+String.valueOf(phoneContact.getPhoneNumber()).replace("'", "''")+"'";

        try
        {
            // Exceptions thrown while issuing the request are caught below and reported through
            // listener.onError with the exception message, as well as printed.
            RUserService.getInstance().getUserInfoByConditions(token, UserId, conditions, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException
                {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the ArrayList<UserInfo> element type
                    // for Gson; without it the rows would not be parsed as UserInfo objects.
                    Type type = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                    phoneContact.setIsload(true);
                    // For a result of [] the list is empty, so isload is still set to true and the
                    // listener gets the contact with its UserInfo unchanged.
                    if (userInfos != null && userInfos.size() > 0) {
                        phoneContact.setUserInfo(userInfos.get(0));
                    }
                    listener.onGetPhoneContactsListener(phoneContact);
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo)
                {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish()
                {
                    listener.onFinish();
                }
            });
        } catch (JSONException e)
        {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }catch (UnsupportedEncodingException e)
        {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends every contact in one request and calls the listener once, with no argument, so the
     * caller reads the results back from the list it passed in.
     */
    @Override
    public void getPhoneContactsByPhones(String token, String UserId, final List<PhoneContact> phoneContacts, final OnGetPhoneContactsListener listener)
    {
        try
        {
            JSONArray jsonArray = new JSONArray();
            for (PhoneContact phoneContact: phoneContacts){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MobilePhone",phoneContact.getPhoneNumber());
                jsonObject.put("Name",phoneContact.getLocalName());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Rows",jsonArray);
            RUserService.getInstance().getUserInfoByMobilePhone(token, UserId,jsonObject, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                    // Every contact is flagged loaded before matching, so contacts with no account
                    // also end up loaded.
                    for (PhoneContact phoneContact : phoneContacts){
                        phoneContact.setIsload(true);
                    }
                    for (UserInfo u_info: userInfos == null ? new ArrayList<UserInfo>() : userInfos){
                        for (PhoneContact phoneContact: phoneContacts){
                            // Rows without a MobilePhone are skipped, and the number is compared
                            // with equals without normalization. The break gives each returned row
                            // only to the first contact with that number, so if two contacts share
                            // a number, only the first gets the UserInfo.
                            if (u_info.getMobilePhone() != null && u_info.getMobilePhone().equals(phoneContact.getPhoneNumber())){
                                phoneContact.setUserInfo(u_info);
                                break;
                            }
                        }
                    }


                    listener.onGetPhoneContactsListener();

                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo)
                {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish()
                {
                    listener.onFinish();
                }
            });
        } catch (JSONException e)
        {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }catch (UnsupportedEncodingException e)
        {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
