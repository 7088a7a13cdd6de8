/*
 * JPA entity for the visits table, holding one user id, gate id, visit type and creation time per
 * row.
 */
package com.zalrora.acss.components.acs.models.visit;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "visits")
public class VisitModel {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * userId and gateId are plain ids, not JPA relations, so nothing in this entity ties them to
     * existing rows.
     */
    @Column(nullable = false)
    private Long userId;

    @Column(nullable = false)
    private Long gateId;

    /**
     * Hibernate fills createdAt with the current time on insert, which lets callers leave it null
     * despite nullable=false.
     */
    @CreationTimestamp
    @Column(nullable = false)
    private LocalDateTime createdAt;

    /**
     * The constant's name is stored, so renaming a constant breaks rows already saved, while
     * reordering does not.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private VisitType visitType;
}
