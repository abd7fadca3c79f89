/*
 * Looks up views by id in an activity or a parent view and sets their text or click handler,
 * returning the view so callers can keep working with it.
 */
package name.belvilia.andutil.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {
    
    public static TextView setText(Activity context, int id, Object text, final TextView.BufferType type) {
        TextView textview = context.findViewById(id);
        // text must be non-null and the id must resolve to a view, since both are dereferenced.
        textview.setText(text.toString(), type);
        return textview;
    }

    public static TextView setText(Activity context, int id, Object text) {
        TextView textview = context.findViewById(id);
        textview.setText(text.toString());
        return textview;
    }

    public static TextView setText(View view, int id, Object text) {
        TextView textview = view.findViewById(id);
        textview.setText(text.toString());
        return textview;
    }

    public static View setOnClick(Activity activity, int id, View.OnClickListener listener) {
        View view = activity.findViewById(id);
        // Unlike setText, a missing view is tolerated: nothing is attached and null is returned.
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    public static View setWebsiteClick(Activity activity, int id, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The listener is built from the activity and an ACTION_VIEW intent for uri.
        View.OnClickListener listener = new ButtonUtil.ActivityClick(activity, intent);
        return setOnClick(activity, id, listener);
    }

}
