package co.pririno.model;

import java.util.List;

/**
 * Access to devotion plans, keyed by email and bookId.
 */
public interface DevotionPlanDao {
    long insertPlan(DevotionPlan myDevotion);

    void deletePlan(int bookId);

    List<DevotionPlan> getPlansForEmail(String email);

    List<DevotionPlan> getAllPlans();

    void deletePlans(List<DevotionPlan> plans);

    List<Long> getPlanBooks(String email);

    DevotionPlan getPlan(String email, int bookId);
}
