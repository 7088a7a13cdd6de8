/*
 * Contract for reading visit records by gate or by user, either as a full list or as one page, and
 * for storing a new visit.
 */
package com.zalrora.acss.components.acs.models.visit.service;

import com.zalrora.acss.components.acs.models.visit.VisitModel;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface VisitService {
  List<VisitModel> getByGateId(Long gateId);

  List<VisitModel> getByUserId(Long userId);

  Page<VisitModel> getVisitsByGateIdPaginated(Long gateId, Pageable pageable);

  Page<VisitModel> getVisitsByUserIdPaginated(Long userId, Pageable pageable);

  void createVisit(VisitModel visit);
}
