/*
 * One wallpaper record with a name and url, filled from database children and passed between
 * screens as Serializable.
 */
package cyralia.com.vna.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class MainModel implements Serializable {

    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
