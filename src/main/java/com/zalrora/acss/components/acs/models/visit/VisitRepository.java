/*
 * Spring Data repository for visits with finders derived from the method names, by gate or by
 * user. Each finder comes in a full-list form and a Pageable form that returns one page of results
 * plus the total count.
 */
package com.zalrora.acss.components.acs.models.visit;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface VisitRepository extends JpaRepository<VisitModel, Long> {
    public List<VisitModel> findByGateId(Long gateId);
    public List<VisitModel> findByUserId(Long userId);
    public Page<VisitModel> findByGateId(Long gateId, Pageable pageable);
    public Page<VisitModel> findByUserId(Long userId, Pageable pageable);

}
