/*
 * Spring Data repository for gates. Its findByCode query is derived from the method name.
 */
package com.zalrora.acss.components.acs.models.gate;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GateRepository extends JpaRepository<GateModel, Long> {
    public Optional<GateModel> findByCode(Long code);
}
