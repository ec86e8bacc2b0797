// Stand-in for the Google Mobile Ads SDK (not served here), under the names this app calls; it serves no ads.
package x1;

import java.util.ArrayList;
import java.util.List;

/** The request configuration: the ids of the test devices. */
public class r_2 {
    final List<String> testDeviceIds;

    r_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public r_2 a() {
            return new r_2(testDeviceIds);
        }
    }
}
