/*
 * Drives native models from a text script under Robolectric, as the host would. One activity is
 * built and shared by every line. Each line either changes the simulated device (installed
 * packages, location fixes) or calls a model method by reflection, printing the result and any
 * activity the call started. Models are created the first time their class name appears and then
 * reused, so state set by earlier lines carries over.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.nativemodel.AbilityNativeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays the host that loads the native models, under Robolectric. Reads the calls file
 * (-Dcalls=FILE, by default example/calls.txt) line by line:
 * "CLASS METHOD JSON" calls the model, "install PACKAGE" installs an app on the device and
 * "fix PROVIDER LAT LNG" reports a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, including the stubs' log lines, to standard output.
		ShadowLog.stream = System.out;
		// Runs AsyncTask work inline on the calling thread, so its results are in place when the
		// model call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Map<String, AbilityNativeModel> models = new HashMap<>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// Splits into at most three parts, so the JSON keeps its own spaces: "a.B m {"x": 1}"
			// gives "a.B", "m" and "{"x": 1}". A call line therefore needs all three parts.
			String[] part = line.trim().split("\\s+", 3);
			// A blank line trims and splits to one empty part and is skipped, like a # line.
			if (part[0].isEmpty() || part[0].startsWith("#")) {
				continue;
			}
			if (part[0].equals("install")) {
				PackageInfo app = new PackageInfo();
				app.packageName = part[1];
				shadowOf(activity.getPackageManager()).installPackage(app);
			} else if (part[0].equals("fix")) {
				String[] latLng = part[2].split("\\s+");
				Location fix = new Location(part[1]);
				fix.setLatitude(Double.parseDouble(latLng[0]));
				fix.setLongitude(Double.parseDouble(latLng[1]));
				fix.setTime(System.currentTimeMillis());
				shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			} else {
				AbilityNativeModel model = models.get(part[0]);
				if (model == null) {
					// The class needs a public no-argument constructor, and the model id becomes
					// its simple name.
					model = (AbilityNativeModel) Class.forName(part[0]).getDeclaredConstructor().newInstance();
					model.setContext(activity);
					model.setModelId(model.getClass().getSimpleName());
					models.put(part[0], model);
				}
				// Only public methods taking one String are found. A void method gives null here
				// and prints as an empty result.
				Object result = model.getClass().getMethod(part[1], String.class).invoke(model, part[2]);
				System.out.println(part[0] + "." + part[1] + "(" + part[2] + ") -> " + (result == null ? "" : result));
				// Only one started activity is taken per call, so any others stay queued and are
				// printed after later call lines.
				Intent started = shadowOf(activity).getNextStartedActivity();
				if (started != null) {
					System.out.println("started " + started.getAction() + " " + started.getData() + " "
							+ started.getType() + " " + started.getPackage());
				}
			}
			// Runs the main looper's queued work, so location and provider callbacks fire before
			// the next line is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
