package start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host: an activity started inside another (an ActivityGroup's tab) answers getParent() with the
 * activity it was attached to, as on a device. Robolectric's own answer is only what a test set.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity set = super.getParent();
		return set != null ? set : (Activity) ReflectionHelpers.getField(real, "mParent");
	}
}
