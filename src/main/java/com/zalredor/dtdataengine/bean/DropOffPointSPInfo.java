/*
 * Holds the connection groups for a drop-off point and whether that choice is automatic; a new
 * instance starts with an empty list and automatic mode.
 */
package com.zalredor.dtdataengine.bean;

import java.util.ArrayList;
import java.util.List;

public class DropOffPointSPInfo {

    private List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroups;
    private boolean isDropOffPointAuto;

    {
        connGroups=new ArrayList<>();
        isDropOffPointAuto=true;
    }

    public List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> getConnGroups() {
        return connGroups;
    }

    public void setConnGroups(List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroups) {
        this.connGroups = connGroups;
    }

    public boolean isDropOffPointAuto() {
        return isDropOffPointAuto;
    }

    public void setDropOffPointAuto(boolean dropOffPointAuto) {
        isDropOffPointAuto = dropOffPointAuto;
    }
}
