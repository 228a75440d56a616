// Stand-in for the Play review API's exception: carries the failed call's Status; its message is the status message.
package apierrors;

import com.google.android.gms.common.api.Status;

public class ReviewApiException extends Exception {
    public final Status status;

    public ReviewApiException(Status status) {
        super(status.message);
        this.status = status;
    }
}
