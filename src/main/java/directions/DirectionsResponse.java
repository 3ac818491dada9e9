/*
 * Top-level Gson result of a directions request, holding the status string, an optional error
 * message and the candidate routes.
 */
package directions;

import java.util.List;

public class DirectionsResponse {
    @com.google.gson.annotations.SerializedName("error_message")
    private String errorMessage;

    @com.google.gson.annotations.SerializedName("routes")
    private List<Route> mRoutes = null;

    @com.google.gson.annotations.SerializedName("status")
    private String status;

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @return Find the route with the lowest travel time and return it
     */
    public Route getFastestRoute() {
        // Linear scan that keeps the route whose first leg has the smallest duration value; ties
        // keep the earlier route. It returns null when routes are absent or empty.
        if (mRoutes != null && mRoutes.size() > 0) {
            int pos = 0;
            for (int i = 1; i < mRoutes.size(); i++) {
                if (mRoutes.get(i).getLeg().getDuration().getValue() < mRoutes.get(pos).getLeg().getDuration().getValue()) {
                    pos = i;
                }
            }

            return mRoutes.get(pos);
        }
        return null;
    }

    public boolean isStatusOk() {
        // Constant-first comparison, so a null status yields false.
        return "OK".equals(status);
    }
}
