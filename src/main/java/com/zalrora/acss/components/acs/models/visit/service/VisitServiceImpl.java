/*
 * Spring component that fulfils the visit service contract by handing each call straight to the
 * visit repository. Lookups by gate or by user return either a full list or a Spring Data page.
 * Creating a visit goes through a private save helper. The repository arrives through the
 * Lombok-generated constructor.
 */
package com.zalrora.acss.components.acs.models.visit.service;

import com.zalrora.acss.components.acs.models.visit.VisitModel;
import com.zalrora.acss.components.acs.models.visit.VisitRepository;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class VisitServiceImpl implements VisitService {
  private final VisitRepository visitRepository;

  /**
   * Single point where visits are written, so any checks added before saving apply to every create
   * path.
   */
  private void saveVisit(VisitModel visit) {
    visitRepository.save(visit);
  }

  @Override
  public List<VisitModel> getByGateId(Long gateId) {
    return visitRepository.findByGateId(gateId);
  }

  @Override
  public List<VisitModel> getByUserId(Long userId) {
    return visitRepository.findByUserId(userId);
  }

  @Override
  public Page<VisitModel> getVisitsByGateIdPaginated(Long gateId, Pageable pageable) {
    return visitRepository.findByGateId(gateId, pageable);
  }

  @Override
  public Page<VisitModel> getVisitsByUserIdPaginated(Long userId, Pageable pageable) {
    return visitRepository.findByUserId(userId, pageable);
  }

  @Override
  public void createVisit(VisitModel visit) {
    saveVisit(visit);
  }
}
