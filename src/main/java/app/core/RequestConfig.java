package app.core;

import com.google.android.datatransport.runtime.ProtoEncoderDoNotUse;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds request data in final fields; build() wraps the item list as unmodifiable.
 */
public final class RequestConfig {
    public final List items;
    public final TimeWindow header;
    public final GlobalMetrics payload;
    public final String label;
    /**
     * Null header and payload, no items and an empty label.
     */
    public static final RequestConfig EMPTY = RequestConfig.builder().build();

    /**
     * Stores items exactly as given; only build() wraps them unmodifiable.
     */
    public RequestConfig(TimeWindow header, List items, GlobalMetrics payload, String label) {
        this.header = header;
        this.items = items;
        this.payload = payload;
        this.label = label;
    }

    public static RequestConfig.Builder builder() {
        return new RequestConfig.Builder();
    }

    public static final class Builder {
        public TimeWindow header = null;
        public List items = new ArrayList();
        public GlobalMetrics payload = null;
        public String label = "";

        public Builder() {
        }

        public RequestConfig.Builder addItem(LogSourceMetrics requestItem) {
            items.add(requestItem);
            return this;
        }

        public RequestConfig build() {
            // unmodifiableList is a view of the builder's list rather than a copy. addItem after
            // build therefore changes the items of configs already built.
            return new RequestConfig(header, Collections.unmodifiableList(items), payload, label);
        }

        public RequestConfig.Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public RequestConfig.Builder setPayload(GlobalMetrics requestPayload) {
            payload = requestPayload;
            return this;
        }

        public RequestConfig.Builder setHeader(TimeWindow requestHeader) {
            header = requestHeader;
            return this;
        }
    }

    public String getLabel() {
        return label;
    }

    public GlobalMetrics getPayload() {
        return payload;
    }

    public List getItems() {
        return items;
    }

    public TimeWindow getHeader() {
        return header;
    }

    /**
     * Byte form comes entirely from ObjectSerializer.
     */
    public byte[] toBytes() {
        return ProtoEncoderDoNotUse.encode(this);
    }
}
