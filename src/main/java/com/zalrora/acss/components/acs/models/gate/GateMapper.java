/*
 * Copies a stored gate's id, code and both flags onto a GateDTO, either one model at a time or for
 * a whole collection.
 */
package com.zalrora.acss.components.acs.models.gate;

import com.zalrora.acss.utils.GlobalUtils;

import java.util.Collection;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class GateMapper {

    /**
     * The model is read without a null check, so a null model throws NullPointerException.
     */
    public static GateDTO convertToDTO(GateModel model) {
        GateDTO dto = new GateDTO();
        dto.setId(model.getId());
        dto.setCode(model.getCode());
        dto.setACSBlocked(model.isACSBlocked());
        dto.setActive(model.isActive());
        return dto;
    }

    public static List<GateDTO> convertAllToDTO(Collection<GateModel> models) {
        return GlobalUtils.convertAllToDTO(models, GateMapper::convertToDTO);
    }
}
