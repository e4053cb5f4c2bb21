// Stand-in for the CCT BatchedLogRequest message.
package unnamed;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class BatchRequest {
    @SerializedName("logRequest")
    public final List requests;

    public BatchRequest(List requests) {
        this.requests = requests;
    }
}
