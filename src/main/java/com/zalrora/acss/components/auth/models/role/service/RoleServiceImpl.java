/*
 * Spring service bean that holds the role repository, injected by constructor, and offers no
 * methods.
 */
package com.zalrora.acss.components.auth.models.role.service;

import com.zalrora.acss.components.auth.models.role.RoleRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class RoleServiceImpl {
  private final RoleRepository roleRepository;
}
