/*
 * Copies a visit's id, user id, gate id, creation time and type onto a VisitDTO, either one at a
 * time or for a collection.
 */
package com.zalrora.acss.components.acs.models.visit;

import com.zalrora.acss.utils.GlobalUtils;

import java.util.Collection;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class VisitMapper {

    /**
     * createdAt is copied as held, so a model that was never saved and never given a time yields a
     * null createdAt. A null model throws NullPointerException.
     */
    public static VisitDTO convertToDTO(VisitModel model) {
        VisitDTO dto = new VisitDTO();
        dto.setId(model.getId());
        dto.setUserId(model.getUserId());
        dto.setGateId(model.getGateId());
        dto.setCreatedAt(model.getCreatedAt());
        dto.setVisitType(model.getVisitType());
        return dto;
    }

    public static List<VisitDTO> convertAllToDTO(Collection<VisitModel> models) {
        return GlobalUtils.convertAllToDTO(models, VisitMapper::convertToDTO);
    }
}
