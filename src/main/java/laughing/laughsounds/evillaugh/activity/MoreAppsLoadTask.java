/*
 * Loads a list of entries from a server in the background while a spinner is shown. onPreExecute
 * runs on the UI thread and creates and shows the activity's progressDialog. doInBackground posts
 * a one-field form to the URL held in the first Bundle. It reads three comma-separated strings
 * from the JSON "Result" object and pairs them by index into MoreAppEntry objects in results.
 * onPostExecute dismisses the spinner and passes results to showListDialog. The Bundle passed
 * between the steps is always empty, so results is the only data they share.
 */
package laughing.laughsounds.evillaugh.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.util.MoreAppEntry;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class MoreAppsLoadTask extends AsyncTask<Bundle,Integer,Bundle>
{
    final SoundboardActivity activity;

    /**
     * Written on the background thread and read in onMoreAppsLoaded. It stays null when the
     * request or the JSON parsing fails before the list is created.
     */
    private List<MoreAppEntry> results;
  
    MoreAppsLoadTask(SoundboardActivity activity)
    {
        this.activity = activity;
    }
    protected Bundle fetchMoreApps(Bundle[] bundleArray)
    {
    	Bundle bundle = new Bundle();
    	try 
    	{
    		DefaultHttpClient httpClient = new DefaultHttpClient();
    		// The caller must pass at least one Bundle, and its "url" string is the address that
    		// is posted to.
    		String url = bundleArray[0].getString("url");
    		HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> nameValues = new ArrayList<BasicNameValuePair>(1);
			nameValues.add(new BasicNameValuePair("app_name", "SelfAndroidSoundboardMoreApps"));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValues));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String responseStrings = EntityUtils.toString(httpResponse.getEntity());
	        JSONObject jsonObject = new JSONObject(responseStrings);
	        
	        JSONObject jsonObj = jsonObject.getJSONObject("Result");        	
	        String bntypes = jsonObj.getString("app_lnk_bntype");
	        String sound_names = jsonObj.getString("sound_name");
	        String sound_types = jsonObj.getString("app_lnk_snd_type");
	        
	        String arrbntypes[] = bntypes.split(",");
	        String arrsound_names[] = sound_names.split(",");
	        String arrsound_types[] = sound_types.split(",");
	        
	        results = new ArrayList<MoreAppEntry>();
	        // Entries are paired by index, and the count comes from the link list, so the
	        // button-type and caption lists must hold at least as many items. For example "a,b"
	        // splits into two entries.
	        for (int i=0; i<arrsound_types.length; i++)
	        {
	        	MoreAppEntry entry = new MoreAppEntry();
	        	entry.buttonType = arrbntypes[i];
	        	entry.caption = arrsound_names[i];
	        	entry.link = arrsound_types[i];
	        	results.add(entry);
	        }
	        
		}
    	catch (UnsupportedEncodingException unsupportedEncexp) 
		{
    		unsupportedEncexp.printStackTrace();
		}
    	catch (ClientProtocolException e) 
    	{
    		e.printStackTrace();
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
		}
    	catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// Nothing is ever put in this Bundle; the parsed entries travel through the results field
		// instead.
		return bundle;
    }
  
    protected void onMoreAppsLoaded(Bundle bundle)
    {
    	super.onPostExecute(bundle);
    	activity.progressDialog.dismiss();
    	// The spinner is always dismissed, and the list dialog opens only when the fetch built
    	// results.
    	if (results != null)
    	{
    		activity.showListDialog(results);
    	}
    }
  
    protected Bundle doInBackground(Bundle[] bundles)
    {
    	return fetchMoreApps(bundles);
    }
    protected void onPostExecute(Bundle bundle)
    {
    	onMoreAppsLoaded(bundle);
    }
    protected void onPreExecute()
    {
    	super.onPreExecute();
    	// The dialog is created here, on the UI thread, before the background work starts.
    	activity.progressDialog = new ProgressDialog(activity);
    	activity.progressDialog.setIndeterminate(true);
    	activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	activity.progressDialog.setMessage(activity.getString(R.string.more_button_json_loading_text));
    	activity.progressDialog.show();
    }
}
