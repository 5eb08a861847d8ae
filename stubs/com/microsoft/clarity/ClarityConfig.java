// Stand-in for Microsoft Clarity (com.microsoft.clarity): session analytics are not rebuilt here.
package com.microsoft.clarity;

public class ClarityConfig {
    public ClarityConfig(String projectId) {
    }
}
