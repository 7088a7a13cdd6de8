/*
 * Contract for gate lookups and updates. Optional methods report absence to the caller, Strict
 * methods return a gate or fail, and the two is-methods answer existence only.
 */
package com.zalrora.acss.components.acs.models.gate.service;

import com.zalrora.acss.components.acs.models.gate.GateModel;

import java.util.Optional;

public interface GateService {
    public Optional<GateModel> getGateById(Long gateId);
    public GateModel getGateByIdStrict(Long gateId);
    public Optional<GateModel> getGateByCode(Long code);
    public GateModel getGateByCodeStrict(Long code);
    public boolean isGateExists(Long gateId);
    public boolean isGateCodeValid(Long code);
    public void updateGate(Long gateId, GateModel gateUpdate);
}
