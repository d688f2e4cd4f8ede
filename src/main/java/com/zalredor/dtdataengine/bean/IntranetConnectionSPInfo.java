/*
 * Groups two settings: NetArea holds connection groups, and PopCluster holds candidate clusters
 * plus a manual pick. Each has an auto flag that starts true. Every field is initialised inline,
 * so a new instance has non-null nested objects and empty lists, and only setters passed null can
 * change that. Getters return the live nested objects and lists, so edits made through them change
 * this instance.
 */
package com.zalredor.dtdataengine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 内网接入
 * */
public class IntranetConnectionSPInfo {
    private NetArea netArea = new NetArea();
    private PopCluster popCluster = new PopCluster();

    public NetArea getNetArea() {
        return netArea;
    }

    public void setNetArea(NetArea netArea) {
        this.netArea = netArea;
    }

    public PopCluster getPopCluster() {
        return popCluster;
    }

    public void setPopCluster(PopCluster popCluster) {
        this.popCluster = popCluster;
    }

    /**
     * 接入域
     * */
    public static class NetArea {
        private List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroups = new ArrayList<>();
        /**
         * Starts true; the flag and the list are independent, so switching to manual leaves
         * connGroups as it was.
         */
        private boolean isNetAreaAuto = true;

        public List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> getConnGroups() {
            return connGroups;
        }

        public void setConnGroups(List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroups) {
            this.connGroups = connGroups;
        }

        public boolean isNetAreaAuto() {
            return isNetAreaAuto;
        }

        public void setNetAreaAuto(boolean netAreaAuto) {
            isNetAreaAuto = netAreaAuto;
        }
    }

    /**
     * 接入点
     * */
    public static class PopCluster {
        private List<PAV3Info.DefaultConfigDTO.PopClustersDTO> popClusters = new ArrayList<>();
        /**
         * Starts as an empty PopClustersDTO rather than null, so code that reads it gets an object
         * even when no manual choice was stored.
         */
        private PAV3Info.DefaultConfigDTO.PopClustersDTO manualPopCluster = new PAV3Info.DefaultConfigDTO.PopClustersDTO();
        /**
         * True by default; setting it does not clear manualPopCluster or popClusters, which keep
         * whatever was last set.
         */
        private boolean isPopClusterAuto = true;

        public PAV3Info.DefaultConfigDTO.PopClustersDTO getManualPopCluster() {
            return manualPopCluster;
        }

        public void setManualPopCluster(PAV3Info.DefaultConfigDTO.PopClustersDTO manualPopCluster) {
            this.manualPopCluster = manualPopCluster;
        }

        public List<PAV3Info.DefaultConfigDTO.PopClustersDTO> getPopClusters() {
            return popClusters;
        }

        public void setPopClusters(List<PAV3Info.DefaultConfigDTO.PopClustersDTO> popClusters) {
            this.popClusters = popClusters;
        }

        public boolean isPopClusterAuto() {
            return isPopClusterAuto;
        }

        public void setPopClusterAuto(boolean popClusterAuto) {
            isPopClusterAuto = popClusterAuto;
        }
    }
}
