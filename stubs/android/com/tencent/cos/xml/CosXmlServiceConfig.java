// Stands in for the cloud storage SDK's CosXmlServiceConfig: the service settings (app id, region).
// The stand-in's uploads go to the backend stand-in whatever they say.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private CosXmlServiceConfig() {
    }

    public static class Builder {
        public Builder setAppidAndRegion(String appId, String region) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
