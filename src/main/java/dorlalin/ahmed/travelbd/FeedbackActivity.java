/*
 * Sends a feedback form made of name, email, phone and message to the server when the submit
 * button is tapped. When the network check fails, the click does nothing and shows no message.
 * Otherwise it copies the fields into _feedback and checks name, then email, then message, showing
 * a dialog for the first one that is empty. Phone is never checked. Only a fully filled form is
 * posted, and its callbacks either empty the form or show an error dialog.
 */
package dorlalin.ahmed.travelbd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import dorlalin.ahmed.data.view.FeedbackView;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Message;
import dorlalin.ahmed.utility.Network;
import dorlalin.ahmed.utility.Utility;

public class FeedbackActivity extends BaseActivity
{
    private String _response;
    /**
     * Reused across submits; each click overwrites all four fields before they are checked.
     */
    private FeedbackView _feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // The same text is shown after every submit that the server takes.
        _response = "Thanks for your feedback.";
        _feedback = new FeedbackView();
    }

    public void btnSubmit_FeedbackActivity_Click(View v)
    {
        if (AppUtility.IsNetworkAvailable(_context))
        {
            EditText etName = (EditText) findViewById(R.id.etName_FeedbackActivity);
            EditText etEmail = (EditText) findViewById(R.id.etEmail_FeedbackActivity);
            EditText etPhone = (EditText) findViewById(R.id.etPhone_FeedbackActivity);
            EditText etMessage = (EditText) findViewById(R.id.etMessage_FeedbackActivity);

            _feedback.Name = Utility.ParseEditTextToString(etName);
            _feedback.Email = Utility.ParseEditTextToString(etEmail);
            _feedback.Mobile = Utility.ParseEditTextToString(etPhone);
            _feedback.Message = Utility.ParseEditTextToString(etMessage);

            // Only the first missing field is reported. isEmpty relies on ParseEditTextToString
            // giving a non-null string.
            if (_feedback.Name.isEmpty())
            {
                Message.ShowMessageDialog(_context, "Please enter name.");
            }
            else if (_feedback.Email.isEmpty())
            {
                Message.ShowMessageDialog(_context, "Please enter email.");
            }
            else if (_feedback.Message.isEmpty())
            {
                Message.ShowMessageDialog(_context, "Please enter your message.");
            }
            else
            {
                // The post is asynchronous: the fields are cleared and the thanks dialog is shown
                // once the server has taken it; a failure keeps the fields and says so.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams postData = new RequestParams();
                postData.put("name", _feedback.Name);
                postData.put("email", _feedback.Email);
                postData.put("mobile", _feedback.Mobile);
                postData.put("message", _feedback.Message);

                // Posted to the shared domain prefix plus this endpoint path, with the four keys
                // above sent as form fields.
                client.post(Network.URL_DOMAIN + "T_API_Feedback/SaveFeedback", postData, new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        // The anonymous handler can use these locals because they are never
                        // reassigned, which makes them effectively final.
                        etName.setText("");
                        etEmail.setText("");
                        etPhone.setText("");
                        etMessage.setText("");

                        Message.ShowMessageDialog(_context, _response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                    {
                        // The status code and the error are ignored, so every failure gives this
                        // same message.
                        Message.ShowMessageDialog(_context, "Your feedback could not be sent. Please try again.");
                    }
                });
            }
        }
    }
}
