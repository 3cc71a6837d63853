/*
 * Turns the five feedback fields into a single JSON object string.
 */
package dorlalin.ahmed.data.view;

import org.json.JSONObject;

public class FeedbackView {
    public int Id = 0;
    public String Name = "";
    public String Email = "";
    public String Mobile = "";
    public String Message = "";

    public FeedbackView() {

    }

    public  String ConvertToJson(){
        String data = "";
        JSONObject jObject = new JSONObject();

        try{
            jObject.put("Id", this.Id);
            jObject.put("Name", this.Name);
            jObject.put("Email", this.Email);
            jObject.put("Mobile", this.Mobile);
            jObject.put("Message", this.Message);
            data = jObject.toString();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        // Returns an empty string if building the JSON fails; a field set to null is left out,
        // since JSONObject.put removes a key when given null.
        return data;
    }
}
